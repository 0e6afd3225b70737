package sponsor;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.Root;

/**
 * One sponsorGraphic element. Like SponsorParser, the size is taken from the version attribute.
 */
@Root(name = "sponsorGraphic", strict = false)
public class SponsorEntry {

    @Attribute(name = "id", required = false)
    public String name;

    @Attribute(name = "image", required = false)
    public String localFilename;

    @Attribute(name = "version", required = false)
    public long localVersion;

    public long size;

    @Commit
    private void commit() {
        size = localVersion;
    }
}
