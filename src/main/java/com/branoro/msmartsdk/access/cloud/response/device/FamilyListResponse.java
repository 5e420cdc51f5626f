/*
 * Holds the family list reply. Each FamilyItem keeps the raw flags and role as strings, and
 * toFamily turns it into a Family entity.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

import com.branoro.msmartsdk.access.entity.Family;

import java.util.List;

/**
 * The families (home groups) of the signed-in user.
 */
public class FamilyListResponse {
    /**
     * FamilyItem is a non-static inner class, so building one needs a FamilyListResponse as its
     * enclosing instance; JsonParser.fromJsonObject supplies this instance as parent.
     */
    public List<FamilyItem> families;

    /**
     * One family and the user's place in it: "1" flags, role "1001" for the administrator.
     */
    public class FamilyItem {
        public String id;
        public String number;
        public String name;
        public String description;
        public String address;
        public String coordinate;
        public String createTime;
        public String defaultFlag;
        public String adminFlag;
        public String ownerId;
        public String roleId;

        public boolean isDefault() {
            // Only the exact text "1" counts as default; null, "0" or "true" all give false.
            return "1".equals(defaultFlag);
        }

        public boolean isDefaultFamily() {
            return isDefault();
        }

        public Family toFamily() {
            // Drops defaultFlag, adminFlag, ownerId and roleId, because Family holds only the
            // descriptive fields.
            return new Family(id, number, name, description, address, coordinate, createTime);
        }
    }
}
