package sponsor;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The sponsor graphics of the sponsors webservice, read from its sponsorGraphics element. Places,
 * advertisers and bindings are skipped here; SponsorParser reads the whole document from the
 * downloaded file.
 */
@Root(strict = false)
public class SponsorsResponse {

    @Path("sponsorGraphics")
    @ElementList(entry = "sponsorGraphic", inline = true, required = false)
    public List<SponsorEntry> entries = new ArrayList<>();
}
