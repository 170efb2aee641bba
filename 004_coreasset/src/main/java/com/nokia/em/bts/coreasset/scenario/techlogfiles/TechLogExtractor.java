/*
 * Unpacks one tech log file into a temporary directory chosen by the sequence number and collects
 * the resulting files in a list that callers read with getExtractedFiles. All the work happens in
 * the constructor. A gzip or zip input goes to extractGzip or extractZip, and these call each
 * other for nested archives when recursion is on, while discardFile removes the intermediate
 * archives. A zip whose upper-cased name passes the suffix test and the filter is kept whole in
 * retainedFiles rather than opened, and such files are appended after the extracted ones. A plain
 * file is moved into the temporary directory under the target name unless it already has that
 * name. Log messages and name patterns come from a string table built once in the static
 * initializer.
 */
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Gets and stores List of extracted files.
 *
 */
public class TechLogExtractor {

    private static final String firstConstant;
    private static final String secondConstant;
    private static final String thirdConstant;
    private static final String fourthConstant;
    private static final String fifthConstant;
    /**
     * Result list filled during construction; the retained archives are appended to it as the
     * constructor's last step, so they always follow the extracted files.
     */
    private List<File> extractedFiles = new ArrayList<>();
    /**
     * Zip archives kept unopened because their name passed the check in extractZip; discardFile
     * consults this list so such an archive is never deleted after being handed back.
     */
    private List<File> retainedFiles = new ArrayList<>();
    private Logger logger = Logger.getLogger(getClass());
    private boolean recursive = true;
    private File sourceFile;
    private int sequenceNumber;
    /**
     * Receives the upper-cased zip name and the sequence number; true means the archive is kept
     * whole instead of being opened.
     */
    private BiPredicate<String, Integer> filter;
    private String originalName;
    /**
     * Holds the target name; a zip archive whose own file name equals it is skipped rather than
     * added to retainedFiles.
     */
    private final String skipName;
    /**
     * Output directory for every extracted or renamed file, obtained from FileUtils using the
     * decimal text of the sequence number.
     */
    private File tempDir;
    /**
     * Table of 25 entries filled by the static initializer and read by index for log texts and
     * name patterns.
     */
    private static final String[] strings;

    static {
        // Decodes the string table
        String[] strs = new String[25];
        String[] strs1 = strs;
        String[] decoded = null;
        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
        String buf = "";
        int idx = 0;
        // Starts at state 24, so the five named constants are produced first, then the table
        // slots.
        int state = 24;
        decode:
        while (true) {
            // Captures the state before the buffer is processed, because the switch below
            // dispatches on the state that was current when this buffer was taken.
            int current = state;
            char[] chars = buf.toCharArray();
            int len = chars.length;
            int i = 0;
            int end = len;
            char[] chars1 = chars;
            boolean checkFirst = len != 1;
            while (true) {
                if (!checkFirst) {
                    char[] chars2 = chars1;
                    int pos = i;
                    while (true) {
                        char ch = chars2[pos];
                        int key;
                        // Each character is XORed with one of five keys picked by its position
                        // modulo 5; the same operation applied twice restores the input.
                        switch (i % 5) {
                            case 0:
                                key = 68;
                                break;
                            case 1:
                                key = 2;
                                break;
                            case 2:
                                key = 86;
                                break;
                            case 3:
                                key = 35;
                                break;
                            default:
                                key = 1;
                                break;
                        }
                        chars2[pos] = (char) (ch ^ key);
                        i++;
                        if (end != 0) {
                            break;
                        }
                        chars2 = chars1;
                        pos = end;
                    }
                    checkFirst = true;
                    continue;
                }
                // When every character has been processed, the interned string is stored according
                // to the state, and the next state and buffer are set before the outer loop
                // repeats.
                if (end <= i) {
                    String str = new String(chars1).intern();
                    switch (current) {
                        case 0:
                            // States 0 to 22 each store into the slot one above their own number
                            // and move on to the next state, so the slots are filled in ascending
                            // order.
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 2;
                            buf = "";
                            state = 1;
                            continue decode;
                        case 1:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 3;
                            buf = "";
                            state = 2;
                            continue decode;
                        case 2:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 4;
                            buf = "";
                            state = 3;
                            continue decode;
                        case 3:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 5;
                            buf = "";
                            state = 4;
                            continue decode;
                        case 4:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 6;
                            buf = "";
                            state = 5;
                            continue decode;
                        case 5:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 7;
                            buf = "";
                            state = 6;
                            continue decode;
                        case 6:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 8;
                            buf = "";
                            state = 7;
                            continue decode;
                        case 7:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 9;
                            buf = "";
                            state = 8;
                            continue decode;
                        case 8:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 10;
                            buf = "";
                            state = 9;
                            continue decode;
                        case 9:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 11;
                            buf = "";
                            state = 10;
                            continue decode;
                        case 10:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 12;
                            buf = "";
                            state = 11;
                            continue decode;
                        case 11:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 13;
                            buf = "";
                            state = 12;
                            continue decode;
                        case 12:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 14;
                            buf = "";
                            state = 13;
                            continue decode;
                        case 13:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 15;
                            buf = "";
                            state = 14;
                            continue decode;
                        case 14:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 16;
                            buf = "";
                            state = 15;
                            continue decode;
                        case 15:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 17;
                            buf = "";
                            state = 16;
                            continue decode;
                        case 16:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 18;
                            buf = "";
                            state = 17;
                            continue decode;
                        case 17:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 19;
                            buf = "";
                            state = 18;
                            continue decode;
                        case 18:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 20;
                            buf = "";
                            state = 19;
                            continue decode;
                        case 19:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 21;
                            buf = "";
                            state = 20;
                            continue decode;
                        case 20:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 22;
                            buf = "";
                            state = 21;
                            continue decode;
                        case 21:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 23;
                            buf = "";
                            state = 22;
                            continue decode;
                        case 22:
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 24;
                            buf = "";
                            state = 23;
                            continue decode;
                        case 23:
                            strs1[idx] = str;
                            // The last slot, 24, has been filled; the completed array is published
                            // and the loop ends.
                            decoded = strs;
                            break decode;
                        case 24:
                            // States 24 to 28 set the named constants in the order first, third,
                            // fourth, second, fifth, and then state -1 is reached.
                            first = str;
                            buf = "";
                            state = 25;
                            continue decode;
                        case 25:
                            third = str;
                            buf = "";
                            state = 26;
                            continue decode;
                        case 26:
                            fourth = str;
                            buf = "";
                            state = 27;
                            continue decode;
                        case 27:
                            second = str;
                            buf = "";
                            state = 28;
                            continue decode;
                        case 28:
                            fifth = str;
                            buf = "";
                            state = -1;
                            continue decode;
                        default:
                            // State -1 lands here, fills slot 0 and starts the slot sequence at
                            // state 0 with index 1.
                            strs1[idx] = str;
                            strs1 = strs;
                            idx = 1;
                            buf = "";
                            state = 0;
                            continue decode;
                    }
                }
                checkFirst = false;
            }
        }
        // Static finals are assigned only once, after the loop, from the locals gathered during
        // decoding.
        strings = decoded;
        firstConstant = first;
        secondConstant = second;
        thirdConstant = third;
        fourthConstant = fourth;
        fifthConstant = fifth;
    }

    /**
     * Extracts nested archives as well and uses the default name filter.
     */
    public TechLogExtractor(File file, String name, int sequenceNumber) throws IOException {
        this(file, name, sequenceNumber, true);
    }

    /**
     * Gets list of files to upload
     *
     * @param file           - initial file to upload
     * @param name           - target name of the file or archive
     * @param sequenceNumber - current tech log sequence number
     * @param recursive      - whether nested archives are extracted too
     * @throws IOException when archive has problem being unzipped
     */
    public TechLogExtractor(File file, String name, int sequenceNumber, boolean recursive) throws IOException {
        // A null filter makes the main constructor fall back to acceptsName.
        this(file, name, sequenceNumber, recursive, null);
    }

    /**
     * Performs the whole extraction; both the temporary directory and the filter must be set
     * before the first extract call, because extractGzip and extractZip write into tempDir and
     * extractZip tests the filter.
     */
    public TechLogExtractor(File file, String name, int sequenceNumber,
                            boolean recursive, BiPredicate<String, Integer> sequenceDateCheck) throws IOException {
        sourceFile = file;
        this.sequenceNumber = sequenceNumber;
        this.tempDir = FileUtils.getTempDirectory(String.valueOf(this.sequenceNumber));
        originalName = name;
        skipName = name;
        this.recursive = recursive;
        if (sequenceDateCheck != null) {
            filter = sequenceDateCheck;
        } else {
            filter = this::acceptsName;
        }
        // Content checks come first, so an archive is expanded whatever its name; only a file that
        // is neither gzip nor zip falls to the name comparison.
        if (XmlUtil.isGzipFile(sourceFile)) {
            extractGzip(sourceFile);
        } else if (XmlUtil.isZipFile(sourceFile)) {
            extractZip(sourceFile, originalName);
        } else if (file.getName().equals(name)) {
            extractedFiles.add(sourceFile);
        } else {
            // Any stale file at the target path is deleted first so that the rename has a free
            // destination; a failed delete or rename is only logged.
            File nfile = new File(tempDir, name);
            nfile.deleteOnExit();
            if (nfile.exists()) {
                if (!nfile.delete()) {
                    logger.error(strings[8] + name + strings[9]);
                }
            }
            if (!sourceFile.renameTo(nfile)) {
                logger.error(strings[6] + file.getName() + strings[5]
                             + name + strings[7]);
            }
            extractedFiles.add(nfile);
        }
        // Retained archives go after everything that was extracted.
        extractedFiles.addAll(retainedFiles);
    }

    /**
     * Default filter; it returns true only when seqNo is non-null and the name neither matches the
     * pattern built from strings[12], the number and strings[13], nor equals strings[11], the
     * number and strings[10]. With seqNo 7 both tests embed the text "7". extractZip passes the
     * int field, boxed, so seqNo is never null there.
     */
    private Boolean acceptsName(String s, Integer seqNo) {
        return seqNo != null && !s.matches(strings[12] + seqNo + strings[13])
               && !s.equals(strings[11] + seqNo + strings[10]);
    }

    /**
     * Extracts gzip archive into the temporary folder and collects the extracted files
     *
     * @param gzipFile gzip archive to extract
     * @throws IOException
     */
    private void extractGzip(File gzipFile) throws IOException {
        // Derives the output name from the archive name, writes the decompressed stream to that
        // file in tempDir, and then either descends into a nested archive or records the file.
        // Errors while opening or reading this archive propagate to the caller.
        final int BUFFER = 1024;
        byte[] buffer = new byte[BUFFER];
        File nfile;
        String gzipName = gzipFile.getName();
        // For names with either of the two prefixes and the given suffix, the caller's target name
        // replaces the archive name as the base.
        if (gzipName.startsWith(strings[23]) || gzipName.startsWith(strings[18]))
            if (gzipName.endsWith(strings[19]))
                gzipName = originalName;
        // The extension is found on the lower-cased name, and the cut is made at the last
        // occurrence of the matching text in the unchanged name.
        if (gzipName.toLowerCase().lastIndexOf(strings[16]) != -1) {
            gzipName = gzipName.substring(0, gzipName.lastIndexOf(strings[17]));
        } else if (gzipName.toLowerCase().lastIndexOf(strings[21]) != -1) {
            gzipName = gzipName.substring(0, gzipName.lastIndexOf(strings[15]));
            // In this branch strings[24] is appended when the stripped name lacks the text in
            // strings[14].
            if (gzipName.toLowerCase().lastIndexOf(strings[14]) == -1)
                gzipName = gzipName.concat(strings[24]);
        }
        nfile = new File(tempDir, gzipName);
        nfile.deleteOnExit();
        FileInputStream input = new FileInputStream(gzipFile);
        GZIPInputStream gzip = new GZIPInputStream(input);
        int len;
        FileOutputStream output = new FileOutputStream(nfile);
        // Copies in blocks of up to 1024 bytes until read reports no more data.
        while ((len = gzip.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
        gzip.close();
        output.close();
        // The output is closed before this point, so the nested checks see the complete file. A
        // nested archive is expanded and then removed, because only its contents are wanted.
        try {
            if (recursive && XmlUtil.isGzipFile(nfile)) {
                extractGzip(nfile);
                discardFile(nfile);
            } else if (recursive && XmlUtil.isZipFile(nfile)) {
                extractZip(nfile, gzipName);
                discardFile(nfile);
            } else {
                extractedFiles.add(nfile);
            }
        } catch (IOException ioe) {
            logger.error(strings[22] + nfile.getName() + strings[20]
                         + ioe.getMessage());
            extractedFiles.add(nfile);
        }
    }

    /**
     * Extracts archive into the temporary folder and collects the extracted files
     *
     * @param sourceZip zip archive to extract files from
     * @param zipName   name the archive is checked by
     * @throws IOException
     */
    private void extractZip(File sourceZip, String zipName) throws IOException {
        // The name is upper-cased once, so both the suffix test and the filter see upper-case
        // text.
        String upperCase = zipName.toUpperCase();
        // A matching archive is not opened at all; depending on its name it may be retained as a
        // result, or it is dropped.
        if (upperCase.endsWith(strings[3]) && filter.test(upperCase, sequenceNumber)) {
            // Archives whose lower-cased file name ends with strings[2], and the one named like
            // the target, are left out of retainedFiles. All other matching archives are kept.
            boolean ruGroup = sourceZip.getName().toLowerCase().endsWith(strings[2]);
            logger.debug(strings[4] + zipName);
            if (!ruGroup && !sourceZip.getName().equals(skipName)) {
                retainedFiles.add(sourceZip);
            }
            return;
        }
        ZipInputStream zin = new ZipInputStream(new FileInputStream(sourceZip));
        ZipEntry ze = null;
        File newSourceZip;
        final int BUFFER = 1024;
        // Each entry is written to its own file under tempDir, using the entry name as a relative
        // path.
        while ((ze = zin.getNextEntry()) != null) {
            byte[] b = new byte[BUFFER];
            newSourceZip = new File(tempDir, ze.getName());
            // Entries must not be written outside the temporary folder
            if (!newSourceZip.getCanonicalPath().startsWith(tempDir.getCanonicalPath() + File.separator)) {
                zin.close();
                throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
            }
            newSourceZip.deleteOnExit();
            FileOutputStream fos = new FileOutputStream(newSourceZip);
            BufferedOutputStream bos = new BufferedOutputStream(fos, b.length);
            int len;
            while ((len = zin.read(b, 0, b.length)) != -1) {
                bos.write(b, 0, len);
            }
            // The buffered stream is flushed and closed before the file is inspected below, so the
            // type checks read the full entry.
            bos.flush();
            bos.close();
            fos.close();
            try {
                // Nested zip is tested before gzip here, the reverse of extractGzip. A nested zip
                // that extractZip chooses to retain is protected from deletion by discardFile.
                if (recursive && XmlUtil.isZipFile(newSourceZip)) {
                    extractZip(newSourceZip, newSourceZip.getName());
                    discardFile(newSourceZip);
                } else if (recursive && XmlUtil.isGzipFile(newSourceZip)) {
                    extractGzip(newSourceZip);
                    discardFile(newSourceZip);
                } else {
                    extractedFiles.add(newSourceZip);
                }
            } catch (IOException ioe) {
                logger.error(strings[1] + newSourceZip.getName() + strings[0]
                             + ioe.getMessage());
                extractedFiles.add(newSourceZip);
            }
        }
        zin.close();
    }

    /**
     * Removes the file after extraction of its contents
     *
     * @param file file to be removed
     */
    private void discardFile(File file) {
        // A file listed in retainedFiles is returned to the caller, so it is left in place. If an
        // immediate delete fails, deletion is put off until the JVM exits.
        if (!retainedFiles.contains(file) && !file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this instance.
     */
    public List<File> getExtractedFiles() {
        return extractedFiles;
    }

    /**
     * This is the File given to the constructor; after the rename branch it still names the old
     * path.
     */
    public File getSourceFile() {
        return sourceFile;
    }
}
