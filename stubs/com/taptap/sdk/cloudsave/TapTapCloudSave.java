// Stand-in for the TapTap SDK (not served by any registry here).
// Archives live in the app's files dir: an index (uuid, file id, metadata) in archives.json and
// each archive's bytes in a file named by its file id.
package com.taptap.sdk.cloudsave;

import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.core.TapTapSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * TapTap's cloud save keeps archives on its servers, but this stub answers each call at once on
 * the calling thread from files under the app's files dir, and it never reads the cover file path.
 */
public final class TapTapCloudSave {
    private static TapCloudSaveCallback cloudSaveCallback;

    private TapTapCloudSave() {
    }

    /**
     * Only stored in this stub and never called, whereas TapTap's SDK reports cloud-save status
     * through this callback.
     */
    public static void registerCloudSaveCallback(TapCloudSaveCallback callback) {
        cloudSaveCallback = callback;
    }

    public static void getArchiveList(TapCloudSaveRequestCallback callback) {
        try {
            List<ArchiveData> archives = new ArrayList<>();
            JSONArray index = readIndex();
            for (int i = 0; i < index.length(); i++) {
                JSONObject entry = index.getJSONObject(i);
                ArchiveMetadata metadata = new ArchiveMetadata.Builder()
                        .setName(entry.optString("name"))
                        .setSummary(entry.optString("summary"))
                        .setPlaytime(entry.optInt("playtime"))
                        .build();
                archives.add(new ArchiveData(entry.getString("uuid"), entry.getString("fileId"), metadata));
            }
            callback.onArchiveListResult(archives);
        } catch (Exception exception) {
            callback.onRequestError(-1, exception.getMessage());
        }
    }

    public static void createArchive(ArchiveMetadata metadata, String archiveFilePath, String coverFilePath, TapCloudSaveRequestCallback callback) {
        try {
            ArchiveData archive = new ArchiveData(UUID.randomUUID().toString(), UUID.randomUUID().toString(), metadata);
            store(archive, archiveFilePath);
            callback.onArchiveCreated(archive);
        } catch (Exception exception) {
            callback.onRequestError(-1, exception.getMessage());
        }
    }

    public static void updateArchive(String archiveUuid, ArchiveMetadata metadata, String archiveFilePath, String coverFilePath, TapCloudSaveRequestCallback callback) {
        try {
            JSONObject entry = find(archiveUuid, null);
            if (entry == null) {
                callback.onRequestError(404, "archive not found: " + archiveUuid);
                return;
            }
            ArchiveData archive = new ArchiveData(archiveUuid, entry.getString("fileId"), metadata);
            store(archive, archiveFilePath);
            callback.onArchiveUpdated(archive);
        } catch (Exception exception) {
            callback.onRequestError(-1, exception.getMessage());
        }
    }

    public static void getArchiveData(String archiveUuid, String archiveFileId, TapCloudSaveRequestCallback callback) {
        try {
            if (find(archiveUuid, archiveFileId) == null) {
                callback.onRequestError(404, "archive not found: " + archiveUuid + "/" + archiveFileId);
                return;
            }
            callback.onArchiveDataResult(Files.readAllBytes(new File(directory(), archiveFileId).toPath()));
        } catch (Exception exception) {
            callback.onRequestError(-1, exception.getMessage());
        }
    }

    /**
     * Copies the archive's file and puts its entry in the index, in place of any entry with its uuid.
     */
    private static void store(ArchiveData archive, String archiveFilePath) throws Exception {
        Files.write(new File(directory(), archive.getFileId()).toPath(), Files.readAllBytes(new File(archiveFilePath).toPath()));
        JSONArray index = readIndex();
        JSONArray updated = new JSONArray();
        for (int i = 0; i < index.length(); i++) {
            if (!archive.getUuid().equals(index.getJSONObject(i).getString("uuid"))) {
                updated.put(index.getJSONObject(i));
            }
        }
        updated.put(new JSONObject()
                .put("uuid", archive.getUuid())
                .put("fileId", archive.getFileId())
                .put("name", archive.metadata.name)
                .put("summary", archive.metadata.summary)
                .put("playtime", archive.metadata.playtime));
        Files.write(indexFile().toPath(), updated.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject find(String archiveUuid, String archiveFileId) throws Exception {
        JSONArray index = readIndex();
        for (int i = 0; i < index.length(); i++) {
            JSONObject entry = index.getJSONObject(i);
            if (entry.getString("uuid").equals(archiveUuid) && (archiveFileId == null || entry.getString("fileId").equals(archiveFileId))) {
                return entry;
            }
        }
        return null;
    }

    private static JSONArray readIndex() throws Exception {
        File index = indexFile();
        return index.exists() ? new JSONArray(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    private static File indexFile() {
        return new File(directory(), "archives.json");
    }

    private static File directory() {
        File directory = new File(TapTapSdk.getContext().getFilesDir(), "taptap_cloud_save");
        directory.mkdirs();
        return directory;
    }
}
