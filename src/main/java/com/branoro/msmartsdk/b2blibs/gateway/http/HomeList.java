package com.branoro.msmartsdk.b2blibs.gateway.http;

import java.util.List;

/**
 * The gateway cloud's list of the user's houses.
 */
public class HomeList {
    private List<Container> houseinfos;

    public List<Container> getHouseinfos() {
        return houseinfos;
    }

    /**
     * One house; an inner class, as the gateway parser builds it through its HomeList.
     */
    public class Container {
        private String houseid;
        private String housename;
        private String userid;

        public String getHouseid() {
            return houseid;
        }

        public String getHousename() {
            return housename;
        }

        public String getUserid() {
            return userid;
        }
    }
}
