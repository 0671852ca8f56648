/*
 * Parses a shipping-options XML reply into static lists and maps that are shared across the
 * process. Door-to-door options and pickup (state) options are separated. For each pickup option,
 * its pickup locations are then read from a block tagged "info" plus the option's state id. Each
 * call clears all of this state first and then rebuilds it. A parse failure partway through leaves
 * whatever had been filled in up to that point.
 */
package com.mitebex.quickteller.model;

import app.network.model.XmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShipingInfo {

    /**
     * The keys are the position within the option's own list plus a suffix, "D" for door-to-door
     * and "P" for pickup, for example "0D", "1D" and "0P". Each value maps tag names to text.
     */
    public static HashMap<String, HashMap<String, Object>> mShipingInfos = new HashMap<>();
    public static ArrayList<String> mDorToDorArr = new ArrayList<>();
    public static ArrayList<String> statesList = new ArrayList<>();

    /**
     * This is reset to 0 before each parse and stays 0 if the tag is missing or not a number.
     */
    public static int ispickuponly = 0;

    public static class StateInfo {
        public String stateId = "";
        public String stateName = "";
    }

    public static class LocationInfo {
        public String LocationID;
        public String addressName = "";
    }

    public static class AddressInfo {
        public String stateId;
        public ArrayList<LocationInfo> addressesList = new ArrayList<>();
    }

    public static ArrayList<AddressInfo> addressInfoList = new ArrayList<>();

    public static ArrayList<StateInfo> statesInfoList = new ArrayList<>();

    public static void onShipingInforesult(String xmlString) {
        // Everything is cleared before parsing, so stale entries from a previous reply never mix
        // with the new one.
        ispickuponly = 0;
        mShipingInfos.clear();
        mDorToDorArr.clear();
        statesList.clear();
        addressInfoList.clear();
        statesInfoList.clear();
        XmlParser parser = new XmlParser();
        Document doc = null;

        try {
            doc = parser.parse(xmlString);
            Element rootElement = doc.getDocumentElement();

            try {
                ispickuponly = Integer.parseInt(rootElement.getElementsByTagName("ispickuponly")
                        .item(0).getTextContent());
            }catch (Exception e){
                e.printStackTrace();
            }

            NodeList shippingInfoNodes = rootElement.getElementsByTagName("shippinginfo");
            if (shippingInfoNodes != null && shippingInfoNodes.getLength() > 0) {
                for (int i = 0; i < shippingInfoNodes.getLength(); i++) {

                    Node infoNode = shippingInfoNodes.item(i);
                    if (infoNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element elementNode = (Element) infoNode;

                        String key = "";
                        String[] keysArr = new String[]{"itoolshipid", "shiptitle", "shipprice", "stateid", "shiptype"};
                        HashMap<String, Object> infoMap = new HashMap<>();
                        String value = "";
                        for (int k = 0; k < keysArr.length; k++) {
                            try {
                                key = keysArr[k];
                                // A missing tag or an empty element throws here, and the finally
                                // block still stores the key with an empty value, so every map
                                // holds all five keys.
                                value = elementNode.getElementsByTagName(key).item(0).getChildNodes().item(0).getNodeValue();
                            } catch (Exception ex) {
                                value = "";

                            } finally {
                                infoMap.put(key, value);
                            }
                        }

                        // the last key read is "shiptype"
                        if (value.equalsIgnoreCase("doortodoor")) {
                            // The key is taken from the list size before the add, so the first
                            // door-to-door option becomes "0D" and the next one "1D".
                            mShipingInfos.put(mDorToDorArr.size() + "D", infoMap);
                            mDorToDorArr.add((String) infoMap.get("shiptitle"));
                        } else {
                            mShipingInfos.put(statesList.size() + "P", infoMap);
                            String title = (String) infoMap.get("shiptitle");
                            statesList.add(title);

                            StateInfo stateInfo = new StateInfo();
                            stateInfo.stateId = (String) infoMap.get("stateid");
                            stateInfo.stateName = title;
                            statesInfoList.add(stateInfo);
                        }
                    }
                }

                // Only the title list is sorted; the "P" keys and the statesInfoList keep the
                // order in which options appeared in the reply.
                Collections.sort(statesList);

                for (int k = 0; k < statesList.size(); k++) {
                    // The loop runs once per pickup option and looks each one up by its index key,
                    // for example "2P" when k is 2.
                    HashMap<String, Object> stateInfo = mShipingInfos.get(k + "P");

                    String key = "info" + stateInfo.get("stateid");
                    // For example, state id 7 makes this look up the tag "info7". The first such
                    // block is used, and when none exists the state gets no AddressInfo entry.
                    NodeList addressInfo = rootElement.getElementsByTagName(key);
                    if (addressInfo != null && addressInfo.getLength() > 0) {
                        Element addressElement = (Element) addressInfo.item(0);
                        NodeList locationsInfos = addressElement.getElementsByTagName("addressinfo");

                        AddressInfo addressInf = new AddressInfo();
                        addressInf.stateId = (String) stateInfo.get("stateid");

                        addressInf.addressesList = new ArrayList<>(locationsInfos.getLength());
                        for (int i = 0; i < locationsInfos.getLength(); i++) {
                            LocationInfo locationInfo = new LocationInfo();
                            Node locationNode = locationsInfos.item(i);
                            // Non-element nodes are skipped, so the address list can end up
                            // shorter than the capacity set above.
                            if (locationNode.getNodeType() == Node.ELEMENT_NODE) {

                                Element elementNode = (Element) locationNode;

                                try {
                                    locationInfo.addressName = elementNode.getElementsByTagName("address").item(0).getChildNodes().item(0).getNodeValue();
                                } catch (Exception e) {
                                    locationInfo.addressName = "";
                                }

                                try {
                                    // If "locationid" is missing, LocationID stays null, unlike
                                    // addressName, which falls back to an empty string.
                                    locationInfo.LocationID = elementNode.getElementsByTagName("locationid").item(0).getChildNodes().item(0).getNodeValue();
                                } catch (Exception e) {
                                    // LocationID keeps its default value
                                }

                                addressInf.addressesList.add(locationInfo);
                            }
                        }
                        addressInfoList.add(addressInf);


                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
