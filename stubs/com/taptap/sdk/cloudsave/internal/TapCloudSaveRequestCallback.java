// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.cloudsave.internal;

import com.taptap.sdk.cloudsave.ArchiveData;

import java.util.List;

public interface TapCloudSaveRequestCallback {
    void onArchiveCoverResult(byte[] coverImage);

    void onArchiveCreated(ArchiveData archiveData);

    void onArchiveDataResult(byte[] archiveData);

    void onArchiveDeleted(ArchiveData archiveData);

    void onArchiveListResult(List<ArchiveData> archiveList);

    void onArchiveUpdated(ArchiveData archiveData);

    void onRequestError(int errorCode, String errorMessage);
}
