/*
 * Maps document ids and names to files in the app's external snapping_documents directory, with a
 * matching cache directory for copies made for sharing. Each document has its own subdirectory
 * named by its id, holding the document file, page images, a thumbnail and temporary files.
 * getUniqueName scans every .jpg and .pdf file in all document directories to choose a free " (n)"
 * suffix, and renameDocument and migrateDocuments use it to avoid name clashes. Paths are
 * recomputed on every call, so nothing is cached between calls.
 */
package net.syvodor.snap.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syvodor.snap.entity.Document;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * This decoupling class describes document filesystem more explicitly.
 * In other words, it defines some contracts for document work with filesystem.
 */

public class DocumentStoreStrategy {

    private final Logger logger = LoggerProvider.getLogger();
    private final Context context;
    private final SharedPreferences preferences;

    public DocumentStoreStrategy(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * True only when the directory exists and lists at least one entry; listFiles returns null for
     * a non-directory or an I/O error, which gives false.
     */
    public boolean ensureDocumentDir(File documentDir) {
        if (documentDir != null && documentDir.exists()) {
            File[] files = documentDir.listFiles();
            return files != null && files.length >= 1;
        }
        return false;
    }

    public void ensureDocumentDirectory(String documentId) throws IOException {
        FileUtils.forceMkdir(getDocumentDir(documentId));
    }

    /**
     * Deletes the document file, then its whole id directory, then its sharing copy; deleteQuietly
     * ignores missing paths and failures.
     */
    public void eraseDocument(String documentId, String documentName) {
        FileUtils.deleteQuietly(getDocumentFile(documentId, documentName));
        FileUtils.deleteQuietly(getDocumentDir(documentId));
        FileUtils.deleteQuietly(getDocumentDirForSharing(documentId));
    }

    public File getDocumentDir(String documentId) {
        return FileUtils.getFile(getDocumentsDir(), documentId);
    }

    public File getDocumentDirForSharing(String documentId) {
        return FileUtils.getFile(getDocumentsDirForSharing(), documentId);
    }

    public File getDocumentFile(String documentId, String documentName) {
        return FileUtils.getFile(getDocumentDir(documentId), documentName);
    }

    /**
     * Each call copies the current document file again into documents_for_sharing/<id>/,
     * overwriting an older copy; an IOException is thrown if the source cannot be copied.
     */
    public File getDocumentFileForSharing(String documentId, String documentName) throws IOException {
        File targetFile = FileUtils.getFile(getDocumentsDirForSharing(), documentId, documentName);
        FileUtils.copyFile(getDocumentFile(documentId, documentName), targetFile);
        return targetFile;
    }

    public File getDocumentsExternalDir() {
        // The stored path is used if it is non-empty and already exists or can be created;
        // otherwise the helper's "Gallero" directory is returned.
        final String dirPath = preferences.getString("EXTERNAL_DIR", "Gallero");
        if (!TextUtils.isEmpty(dirPath)) {
            File dir = new File(dirPath);
            if (dir.exists() || dir.mkdirs())
                return dir;
        }
        return net.syvodor.snap.util.FileUtils.getExternalStorageDirOrShowError(context, "Gallero");
    }

    /**
     * Looks one level into each document directory and collects only .jpg and .pdf files, as a raw
     * list of File.
     */
    public List getDocumentsFiles() {
        List files = new ArrayList();
        for (File documentDir : getDocumentsDir().listFiles()) {
            files.addAll(Arrays.asList(documentDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith(".jpg") || name.endsWith(".pdf");
                }
            })));
        }
        return files;
    }

    /**
     * Example: a document file ".../id/Scan.pdf" and page 2 give ".../id/Scan(2).jpg", in the same
     * directory and always with a .jpg extension.
     */
    public String getPageImagePath(int page, Document document) {
        final File documentFile = getDocumentFile(document.getId(), document.getName());
        final String baseName = FilenameUtils.removeExtension(documentFile.getPath());
        return String.format("%s(%d)%s", baseName, page, ".jpg");
    }

    public File getTemporaryDocumentFile(String documentId, String documentName) {
        // Sits next to the real file in the same id directory, with a "tmp_" prefix.
        return FileUtils.getFile(getDocumentsDir(), documentId, "tmp_" + documentName);
    }

    public File getThumbnailFile(String documentId) {
        return FileUtils.getFile(getDocumentsDir(), documentId, "thumbnail");
    }

    /**
     * Example: "Scan.jpg" when Scan.jpg exists becomes "Scan (1).jpg"; in the next pass the "(1)"
     * is parsed back to counter 1, and if that name exists too it becomes "Scan (2).jpg".
     * Extensions are ignored in the comparison, so an existing Scan.pdf also counts as a clash.
     */
    public String getUniqueName(String filename) {
        boolean found;
        do {
            found = false;
            String extension = FilenameUtils.getExtension(filename);
            extension = TextUtils.isEmpty(extension) ? "" : '.' + extension;
            String baseName = FilenameUtils.getBaseName(filename);
            int lastBracket = baseName.lastIndexOf("(");
            int nextBracket = baseName.lastIndexOf(")");
            Integer counter = 0;
            String baseNameOnly = FilenameUtils.getBaseName(filename);
            // A bracket pair whose content is not an integer leaves counter 0 and the full base
            // name, so the suffix is added after it.
            if (lastBracket >= 0 && nextBracket >= 0 && nextBracket > lastBracket) {
                try {
                    counter = Integer.valueOf(baseName.substring(lastBracket + 1, nextBracket));
                    // Example: "Scan (3)" and "Scan(3)" give counter 3 and base "Scan"; one space
                    // before the bracket is dropped.
                    baseNameOnly = baseName.substring(0, lastBracket > 0 && baseName.charAt(lastBracket - 1) == ' ' ? lastBracket - 1 : lastBracket);
                } catch (NumberFormatException ignored) {
                }
            }

            // bump the counter and check again until no existing file has this base name
            for (File file : (List<File>) getDocumentsFiles()) {
                String fileBaseName = FilenameUtils.getBaseName(file.getName());
                // Compared against the full base name including any existing counter, in every
                // document directory, not just one.
                if (fileBaseName.equals(baseName)) {
                    filename = baseNameOnly + " (" + (counter + 1) + ")" + extension;
                    found = true;
                    break;
                }
            }
        } while (found);

        return filename;
    }

    /**
     * Moves each document into folder, or into its own document directory when folder is null or
     * empty, where it already is. On a name clash the source is first renamed with a " (1)"
     * suffix, made unique. Failures are logged, and the loop continues with the next document.
     */
    public void migrateDocuments(String folder, List documents) {
        // With no folder, each destination is the document's own directory, so the equality check
        // below skips every document.
        boolean isUseCustomFolder = !TextUtils.isEmpty(folder);

        for (Document document : (List<Document>) documents) {
            try {
                String name = document.getName();
                String documentId = document.getId();
                File destinationFolder = isUseCustomFolder ? new File(folder) : getDocumentDir(documentId);
                if (destinationFolder.equals(getDocumentDir(documentId))) {
                    continue;
                }
                if (FileUtils.getFile(destinationFolder, name).exists()) {
                    String nameWithoutExt = FilenameUtils.getBaseName(name);
                    String extension = FilenameUtils.getExtension(name);
                    // Example: "Scan.jpg" is tried as "Scan (1).jpg", then given a higher counter
                    // if that is taken; the source is renamed before the move.
                    String newName = getUniqueName(nameWithoutExt + " (1)." + extension);
                    renameDocument(documentId, name, newName);
                    name = newName;
                }

                // The third argument creates the destination folder if it is missing.
                FileUtils.moveFileToDirectory(getDocumentFile(documentId, name), destinationFolder, true);
            } catch (IOException e) {
                logger.logException(e);
            } catch (Throwable e) {
                // any other failure skips this document
                logger.logException(e);
            }
        }

    }

    /**
     * Renames within the same id directory; the target name is first made unique across all
     * documents, and the result of File.renameTo is returned, false on failure.
     */
    public boolean renameDocument(String documentId, String oldName, String newName) {
        File newFile = getDocumentFile(documentId, getUniqueName(newName));
        File oldFile = getDocumentFile(documentId, oldName);
        return oldFile.renameTo(newFile);
    }

    public File getDocumentsDir() {
        return net.syvodor.snap.util.FileUtils.getExternalFilesDirOrShowError(context, "snapping_documents");
    }

    /**
     * Kept in the external cache area, apart from the stored documents, so removing it does not
     * touch originals.
     */
    public File getDocumentsDirForSharing() {
        return net.syvodor.snap.util.FileUtils.getExternalCacheDirOrShowError(context, "documents_for_sharing");
    }
}
