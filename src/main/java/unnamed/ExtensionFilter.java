package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the "##" backups that a bases update leaves, of the given extensions (null: of any).
 */
public final class ExtensionFilter implements FilenameFilter {
    private final String[] extensions;

    public ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public final boolean accept(File dir, String name) {
        if (!name.startsWith("##")) return false;
        if (extensions == null) return true;
        for (String extension : extensions) {
            if (name.endsWith(extension)) return true;
        }
        return false;
    }
}
