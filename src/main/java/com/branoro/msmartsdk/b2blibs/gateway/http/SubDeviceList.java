/*
 * Plain field holders for a list of sub-device nodes: each nlist pairs a node id with a nodeinfo
 * record of device name, model id, node name and a loosely typed endlist, and both classes print
 * their contents through toString.
 */
package com.branoro.msmartsdk.b2blibs.gateway.http;

import java.io.Serializable;
import java.util.List;

public class SubDeviceList {
    public class nlist {
        public nodeinfo nodeinfo;
        public String nodeid;

        public class nodeinfo implements Serializable {
            public String deviceName;
            public String modelid;
            public String nodename;
            /**
             * Typed as a List of Object, so elements carry no declared shape and callers must
             * check or cast each one.
             */
            public List<Object> endlist;

            public String getDeviceName() {
                return deviceName;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            /**
             * The getter is named getModelId while the field stays modelid, so bean tools that
             * derive property names from getters see modelId.
             */
            public String getModelId() {
                return modelid;
            }

            public void setModelId(String modelid) {
                this.modelid = modelid;
            }

            public String getNodeName() {
                return nodename;
            }

            public void setNodeName(String nodename) {
                this.nodename = nodename;
            }

            @Override
            public String toString() {
                // endlist is printed through List.toString, so each element shows up via its own
                // toString.
                return "nodeinfo{" +
                        "deviceName='" + deviceName + '\'' +
                        ", modelid='" + modelid + '\'' +
                        ", nodename='" + nodename + '\'' +
                        ", endlist=" + endlist +
                        '}';
            }
        }

        @Override
        public String toString() {
            // The nested nodeinfo prints through its own toString, so the whole node fits on one
            // line.
            return "nlist{" +
                    "nodeinfo=" + nodeinfo +
                    ", nodeid='" + nodeid + '\'' +
                    '}';
        }
    }
}
