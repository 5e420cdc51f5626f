/*
 * Holds the elevator group data that Gson builds from each resultList element. Gson maps JSON keys
 * to these field names: an ElevatorInfo has a keyU, a buildUnit and a list of Elevtor. Each
 * Elevtor carries its id, tag, name, type and a list of Floors.
 */
package com.welvaza.model.hardware.elevator.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 电梯信息对象
 *
 */
public class ElevatorInfo {
    /**
     * Starts as an empty list, so the getter returns non-null unless a setter stores null.
     */
    private List<Elevtor> elevGroupList = new ArrayList<Elevtor>();
    private String keyU;

	public String getKeyU() {
		return keyU;
	}

	public void setKeyU(String keyU) {
		this.keyU = keyU;
	}

	private String buildUnit;
    public String getBuildUnit() {
        return buildUnit;
    }

    /**
     * This setter returns the object so calls can be chained; the keyU setter returns void.
     */
    public ElevatorInfo setBuildUnit(String buildUnit) {
        this.buildUnit = buildUnit;
        return this;
    }
    public List<Elevtor> getElevGroupList() {
        return elevGroupList;
    }

    public ElevatorInfo setElevGroupList(List<Elevtor> getElevGroupList) {
        this.elevGroupList = getElevGroupList;
        return this;
    }

    /**
     * One elevator in the group, with its floor list.
     */
    public static class Elevtor {
        private String elevId;
        private String elevTag;

        public JSONObject getJSONData() {
			return object;
		}

		public void setJSONData(JSONObject object) {
			this.object = object;
		}

		/**
		 * Kept through setJSONData rather than by the list parsing shown here.
		 */
		private JSONObject object;
        public String getElevId() {
            return elevId;
        }

        public void setElevId(String elevId) {
            this.elevId = elevId;
        }

        public String getElevTag() {
            return elevTag;
        }

        public void setElevTag(String elevTag) {
            this.elevTag = elevTag;
        }

        public String getElevName() {
            return elevName;
        }

        public void setElevName(String elevName) {
            this.elevName = elevName;
        }

        public List<Floors> getFloors() {
            return floors;
        }

        public Elevtor setFloors(List<Floors> floors) {
            this.floors = floors;
            return this;
        }

        private String elevName;
        /**
         * Defaults to an empty list, so callers can iterate it without a null check unless
         * setFloors passed null.
         */
        private List<Floors> floors = new ArrayList<Floors>();

        public String getElevType() {
            return elevType;
        }

        public Elevtor setElevType(String elevType) {
            this.elevType = elevType;
            return this;
        }

        private String elevType;
        /**
         * One selectable floor. floor and manufacturerFloor are separate strings.
         */
        public static class Floors {
            private String floor;
            private String manufacturerFloor;
            /**
             * Stays 0 when the JSON omits it.
             */
            private int directionFlag;

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }


            public String getManufacturerFloor() {
                return manufacturerFloor;
            }

            public void setManufacturerFloor(String manufacturerFloor) {
                this.manufacturerFloor = manufacturerFloor;
            }

            public int getDirectionFlag() {
                return directionFlag;
            }

            public void setDirectionFlag(int directionFlag) {
                this.directionFlag = directionFlag;
            }

        }
    }

}
