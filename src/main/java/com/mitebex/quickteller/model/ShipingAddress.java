/*
 * Parses shipping addresses out of XML into two static lists that run in parallel, where index i
 * of the names list matches index i of the ids list.
 */
package com.mitebex.quickteller.model;

import android.text.TextUtils;

import app.network.model.XmlParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShipingAddress {

    public static ArrayList<String> mShipingAddres = new ArrayList<>();
    public static ArrayList<String> mShipingAddresIds = new ArrayList<>();

    /**
     * Appends to the existing lists without clearing them, so calling it twice with the same XML
     * duplicates entries, whereas onResult clears them first.
     */
    public static void addUserAddress(String xmlString) {
        XmlParser parser = new XmlParser();
        try {
            NodeList addressNodes = parser.parse(xmlString).getDocumentElement().getElementsByTagName("shippingaddress");
            if (addressNodes == null || addressNodes.getLength() <= 0) {
                return;
            }
            for (int i = 0; i < addressNodes.getLength(); i++) {
                Node addressNode = addressNodes.item(i);
                if (addressNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element elementNode = (Element) addressNode;

                    String[] keysArr = new String[]{"vaddress", "icustaddrId"};
                    String addressName;
                    try {
                        // A missing tag makes item(0) return null, and the resulting exception is
                        // caught and turned into an empty string.
                        addressName = elementNode.getElementsByTagName(keysArr[0]).item(0).getChildNodes().item(0).getTextContent();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        addressName = "";
                    }
                    String addressID;
                    try {
                        addressID = elementNode.getElementsByTagName(keysArr[1]).item(0).getChildNodes().item(0).getTextContent();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        addressID = "";
                    }
                    // An entry is added only when both its name and its id are non-blank, which
                    // keeps the two lists the same length. For example, an address with no id is
                    // dropped entirely.
                    if (!TextUtils.isEmpty(addressName.trim()) && !TextUtils.isEmpty(addressID.trim())) {
                        mShipingAddres.add(addressName);
                        mShipingAddresIds.add(addressID);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResult(String result) {
        mShipingAddres.clear();
        mShipingAddresIds.clear();
        addUserAddress(result);
    }
}
