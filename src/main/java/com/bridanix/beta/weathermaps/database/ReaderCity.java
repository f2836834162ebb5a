/*
 * Requests at most ten cities inside a map bounding box from a geonames cities XML service and
 * turns each geoname element into a BeanCity. The results are kept in a field that getBean
 * returns. retrieveCities must run before getBean for the array to exist, and each call replaces
 * it. Fields the parsing loop does not set keep the BeanCity defaults from Constants.
 */
package com.bridanix.beta.weathermaps.database;

import com.bridanix.beta.weathermaps.util.Constants;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReaderCity {
	
	/**
	 * Null until retrieveCities runs. The array is assigned before parsing, so a failure during
	 * the loop leaves it partly filled.
	 */
	private BeanCity[] bean;
	
	public BeanCity[] getBean() {
		return bean;
	}

	public void setBean(BeanCity[] bean) {
		this.bean = bean;
	}

	/**
	 * mapEdges must hold at least four values, in the order north, south, east, west; fewer throw
	 * ArrayIndexOutOfBoundsException before any request is made. Parse, network and number errors
	 * reach the caller through the declared Exception.
	 */
	public void retrieveCities(int minZoom, int[] mapEdges) throws Exception {
				
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// setFeature throws ParserConfigurationException when the parser lacks that feature,
			// and entity expansion is turned off instead.
			dbf.setExpandEntityReferences(false);
		}
        DocumentBuilder db = dbf.newDocumentBuilder();
        // The weathermaps.services system property can replace the base address; the query path is
        // appended to it unchanged.
        Document doc = db.parse(System.getProperty("weathermaps.services", "http://api.geonames.org")+"/cities?username=YOUR_GEONAMES_USERNAME&maxRows=10&lang=it&north="+mapEdges[0]+"&south="+mapEdges[1]+"&east="+mapEdges[2]+"&west="+mapEdges[3]);
        
        // Merges adjacent text nodes so that getTextContent reads each value whole.
        doc.getDocumentElement().normalize();                
        
        NodeList listGeonames = doc.getElementsByTagName("geoname");
                
        // The array is sized to every matching node, so any slot whose node is not an element
        // stays null.
        bean = new BeanCity[listGeonames.getLength()];  
        
        for(int i = 0; i < listGeonames.getLength(); i++) {
        	
        	Node geoname = listGeonames.item(i);

            if(geoname.getNodeType() == Node.ELEMENT_NODE) {
            	
            	Element elem = (Element) geoname;
            	bean[i] = new BeanCity();
                
            	NodeList listIdElems = elem.getElementsByTagName("geonameId");
                Node id = listIdElems.item(0);
                // If a geoname lacks this child, item(0) returns null and this call throws
                // NullPointerException, which ends the whole read.
                String idDataStr = id.getTextContent();
                bean[i].setId(Long.parseLong(idDataStr));
                
                NodeList listNameElems = elem.getElementsByTagName("name");
                Node name = listNameElems.item(0);
                String nameDataStr = name.getTextContent();
                bean[i].setName(nameDataStr);
                
                NodeList listLatElems = elem.getElementsByTagName("lat");
                Node lat = listLatElems.item(0);
                String latDataStr = lat.getTextContent();
                // Example: a latitude of 45.5 is stored as 45.5 times Constants.VAL_E6. The result
                // stays a double and is not rounded.
                bean[i].setLatE6(Double.parseDouble(latDataStr)*Constants.VAL_E6);
                
                NodeList listLonElems = elem.getElementsByTagName("lon");
                Node lon = listLonElems.item(0);
                String lonDataStr = lon.getTextContent();
                bean[i].setLonE6(Double.parseDouble(lonDataStr)*Constants.VAL_E6);
                
                // Only the id, name, coordinates and update text are set here; everything else
                // keeps its default.
                bean[i].setLatestUpdate(Constants.DEFAULT_DATA);
                
            }
        }

	}

}
