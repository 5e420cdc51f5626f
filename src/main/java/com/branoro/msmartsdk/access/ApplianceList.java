/*
 * Holds a list of appliance records, each giving an appliance's id, name, type, house id, house
 * name and model number.
 */
package com.branoro.msmartsdk.access;

import java.util.List;

public class ApplianceList {

    public List<ApplianceInfo> appliances;

    public class ApplianceInfo {
        public String applianceId;
        public String applianceName;
        public String applianceType;
        public String houseId;
        public String houseName;
        public String modelNumber;
    }
}
