/*
 * Holds the values read from one UpdateFile element: part number, path, file name, major and
 * minor, each null until set.
 */
package com.garmin.sync.omt;

public class UpdateFileInfo {

    /**
     * Public fields, so direct access and the setters reach the same values; major and minor have
     * setters but no getters.
     */
    public String partNumber, path, fileName, major, minor;

    public String getFileName() {
        return fileName;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getPath() {
        return path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
