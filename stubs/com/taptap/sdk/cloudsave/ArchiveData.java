// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.cloudsave;

public class ArchiveData {
    private final String uuid;
    private final String fileId;
    final ArchiveMetadata metadata;

    ArchiveData(String uuid, String fileId, ArchiveMetadata metadata) {
        this.uuid = uuid;
        this.fileId = fileId;
        this.metadata = metadata;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFileId() {
        return fileId;
    }
}
