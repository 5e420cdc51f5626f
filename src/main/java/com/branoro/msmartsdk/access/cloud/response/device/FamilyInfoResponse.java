/*
 * Reuses FamilyListResponse.FamilyItem, so a single family and the entries of the family list are
 * mapped the same way.
 */
package com.branoro.msmartsdk.access.cloud.response.device;

/**
 * One family as the cloud returns it.
 */
public class FamilyInfoResponse {
    public FamilyListResponse.FamilyItem family;
}
