// Stand-in of the Bukkit API.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    String header;
    boolean copyHeader = true, copyDefaults;

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public FileConfigurationOptions copyHeader(boolean copyHeader) {
        this.copyHeader = copyHeader;
        return this;
    }

    public FileConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
