// Stand-in for the AWS SDK's CannedAccessControlList (com.amazonaws.services.s3.model): the
// x-amz-acl values.
package com.amazonaws.services.s3.model;

/**
 * Lacks the SDK's LogDeliveryWrite value and getHeaderValue() method.
 */
public enum CannedAccessControlList {
    Private("private"),
    PublicRead("public-read"),
    PublicReadWrite("public-read-write"),
    AuthenticatedRead("authenticated-read"),
    BucketOwnerRead("bucket-owner-read"),
    BucketOwnerFullControl("bucket-owner-full-control");

    private final String cannedAclHeader;

    CannedAccessControlList(String cannedAclHeader) {
        this.cannedAclHeader = cannedAclHeader;
    }

    @Override
    public String toString() {
        return cannedAclHeader;
    }
}
