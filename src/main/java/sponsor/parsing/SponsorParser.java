/*
 * Loads a sponsor XML file into Realm-backed stores. readSponsorsFromFile builds a parser for one
 * file. parseDocument creates six stores that share the SPONSOR flag and the Realm, resets their
 * flags, parses, runs deleteOldImages, and closes the stores even when parsing fails. Sections are
 * read in a fixed order (sponsorPlaces, advertisers, sponsorGraphics, sponsorBindings) because
 * later sections look up what earlier ones stored: graphics search the advertisers list, and
 * bindings look up places, graphics and advertisers in the id maps. Places and bindings are saved
 * at the end of parseSponsors; configuration items, advertisers, filters and file entries are
 * saved as their sections are read.
 */
package sponsor.parsing;

import android.util.Log;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.unconfirmed.UnconfirmedItem;
import app.unconfirmed.UnconfirmedStore;

import app.data.realm.FileEntry;
import app.data.realm.FileStore;

import sponsordata.Advertiser;
import sponsordata.AdvertiserComponent;
import sponsordata.IncludeExcludeComponent;
import sponsordata.PageFilter;
import sponsordata.Sponsor;
import sponsordata.SponsorBindingComponent;
import sponsordata.SponsorComponent;
import sponsordata.SponsorPlace;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import repository.BitmaskFlag;

public class SponsorParser extends BaseXmlParser {

    /**
     * Prefix for every graphic URL, taken from the sponsorGraphics element and read by
     * addSponsorGraphic.
     */
    private String baseUrl = null;


    /**
     * Returns true on success and also when the file does not exist, so a missing file counts as
     * nothing to load. Returns false only for I/O or XML errors, which are logged. Other runtime
     * exceptions, such as one from a non-numeric graphic version, are not caught and reach the
     * caller.
     */
    public static boolean readSponsorsFromFile(String filePath, Realm realm) {
        SponsorParser parser = new SponsorParser(realm);
        fileLoadCount = 0;
        InputStream in = null;
        try {
            File inputFile = new File(filePath);
            if (!inputFile.exists()) {
                return true;
            }
            in = AppUtils.wrapStream(new FileInputStream(inputFile));
            parser.parseDocument(in);
            in.close();
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.logTag, "readSponsorsFromFile: " + e);
            e.printStackTrace();
            return false;
        } finally {
            // Closes the stream on the error paths too; on success it was already closed after
            // parsing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(AppUtils.logTag, "cannot close inputstream: " + e);
                }
            }
        }
        return true;
    }

    private static int fileLoadCount;
    private Realm realm;
    private SponsorComponent sponsorComponent;
    private SponsorBindingComponent sponsorBindingComponent;
    private UnconfirmedStore sponsorGraphicComponent;
    private IncludeExcludeComponent includeExcludeComponent;
    private AdvertiserComponent advertiserComponent;
    private FileStore sponsorGraphicStoreComponent;
    /**
     * Places by id, filled from sponsorPlaces and by bindings that name an unknown place; all are
     * saved together at the end of parseSponsors.
     */
    private Map<String, SponsorPlace> sponsorPlacesById;
    /**
     * File entries by graphic id; parseSponsorBinding reads it to attach the graphic.
     */
    private Map<String, FileEntry> graphicsById;
    /**
     * Keyed by graphic id, not advertiser id, so a binding can find its advertiser through its
     * graphicId.
     */
    private Map<String, Advertiser> advertisersById;
    /**
     * Bindings that passed the place-or-includes check, saved together at the end of
     * parseSponsors.
     */
    private Set<Sponsor> sponsorBindings;
    /**
     * Every parsed advertiser in document order; each sponsor graphic searches it by advertiser
     * id.
     */
    private final List<Advertiser> advertisers = new ArrayList<>();

    private SponsorParser(Realm realm) {
        this.realm = realm;
    }

    /**
     * Runs before parsing, so every store starts this load with its flags cleared.
     */
    private void resetComponentFlags() {
        sponsorComponent.setDirty(false);
        sponsorBindingComponent.setDirty(false);
        sponsorGraphicComponent.setAllConfirmed(false);
        sponsorGraphicStoreComponent.setDirty(false);
        includeExcludeComponent.setDirty(false);
        advertiserComponent.setDirty(false);
    }

    private void addSponsorGraphic(String graphicId, String image, String size) {
        // A graphic missing its id, image or version is skipped. The size and the version that the
        // file download compares come from the version attribute, which must parse as a long.
        if (hasAllGraphicValues(graphicId, image, size)) {
            // No separator is added: baseUrl "media/" and image "logo.png" give "media/logo.png".
            String imageUrl = baseUrl + image;

            FileEntry entry = new FileEntry();
            entry.setId(graphicId);
            entry.setUrl(imageUrl);
            entry.setFileName(image);
            entry.setSize(Long.parseLong(size));
            entry.setVersion(Long.parseLong(size));
            entry.setMimeType("image/*");
            sponsorGraphicStoreComponent.addFile(entry);
            // Only graphics that passed the check are mapped, so a binding that names a skipped
            // graphic gets a null graphic.
            graphicsById.put(graphicId, entry);
        }
    }

    private void parseAdvertiser() throws XmlPullParserException, IOException {
        String id = parser.getAttributeValue(null, "id");
        String organizationId = parser.getAttributeValue(null, "organizationId");

        Advertiser advertiser = new Advertiser();
        advertiser.setId(id);
        advertiser.setOrganizationId(organizationId);
        // Added even when id or organizationId is missing; an advertiser without an id can never
        // match a graphic, because graphics only search when their advertiser attribute is
        // present.
        advertisers.add(advertiser);

        skipElement("advertiser");
    }

    private void parseSponsorPlace() throws XmlPullParserException, IOException {
        SponsorPlace sponsorPlace = new SponsorPlace();
        String id = parser.getAttributeValue(null, "id");
        sponsorPlace.setId(id);
        String pageId = parser.getAttributeValue(null, "pageId");
        sponsorPlace.setPageId(pageId);
        String werbeform = parser.getAttributeValue(null, "werbeform");
        sponsorPlace.setWerbeform(werbeform);

        // Moves to the configuration element and then to its first child; each child up to the
        // closing configuration tag becomes one item.
        skipToStartTag("configuration");
        parser.nextTag();

        RealmList<UnconfirmedItem> configurations = new RealmList<>();
        while (!isEndTag("configuration")) {
            readConfigurationItem(configurations);
        }
        // The same list is saved through the unconfirmed store and then attached to the place.
        sponsorGraphicComponent.saveAll(configurations);
        sponsorPlace.setConfigurationItems(configurations);
        // A repeated place id replaces the earlier place in the map, so only the last one is
        // saved.
        sponsorPlacesById.put(id, sponsorPlace);
        skipElement("sponsorPlace");
    }

    private void parseSponsorPlaces() throws XmlPullParserException, IOException {
        skipToStartTag("sponsorPlaces");
        parser.nextTag();

        while (!isEndTag("sponsorPlaces")) {
            // Unlike the other section loops, this one skips unknown children and keeps going
            // instead of stopping.
            if (isStartTag("sponsorPlace")) {
                parseSponsorPlace();
            } else {
                skipElement(parser.getName());
            }
        }
    }

    private void parseAdvertisers() throws XmlPullParserException, IOException {
        skipToStartTag("advertisers");
        parser.nextTag();

        // Stops at the first child that is not an advertiser start tag; whatever follows is left
        // to skipElement.
        while (isStartTag("advertiser")) {
            parseAdvertiser();
        }
        advertiserComponent.saveAll(advertisers);
        skipElement("advertisers");
    }

    private void parseSponsorGraphic() throws XmlPullParserException, IOException {
        String id = parser.getAttributeValue(null, "id");
        String image = parser.getAttributeValue(null, "image");
        String size = parser.getAttributeValue(null, "version");
        String advertiser = parser.getAttributeValue(null, "advertiser");

        // The first advertiser with a matching id is linked to this graphic's id even if
        // addSponsorGraphic then skips the graphic. For example, graphic g1 with advertiser a7
        // puts a7 under key g1.
        if (advertiser != null) {
            advertisers.stream()
                    .filter(item -> matchesAdvertiserId(advertiser, item))
                    .findFirst()
                    .ifPresent(item -> putAdvertiser(id, item));
        }

        addSponsorGraphic(id, image, size);
        skipElement("sponsorGraphic");
    }

    private void parseSponsorGraphics() throws XmlPullParserException, IOException {
        skipToStartTag("sponsorGraphics");
        // Read while the parser is still on the sponsorGraphics start tag, because a tag's
        // attributes are only available there, so this must come before nextTag.
        baseUrl = parser.getAttributeValue(null, "baseUrl");

        parser.nextTag();
        while (isStartTag("sponsorGraphic")) {
            parseSponsorGraphic();
        }

        skipElement("sponsorGraphics");
    }

    /**
     * All six stores share the SPONSOR flag and the Realm passed to the constructor.
     */
    private void buildComponents() {
        sponsorComponent = SponsorComponent.builder()
                .flag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
        sponsorBindingComponent = SponsorBindingComponent.builder()
                .flag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
        sponsorGraphicComponent = UnconfirmedStore.builder()
                .withFlag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
        sponsorGraphicStoreComponent = FileStore.builder()
                .flag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
        includeExcludeComponent = IncludeExcludeComponent.builder()
                .flag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
        advertiserComponent = AdvertiserComponent.builder()
                .flag(BitmaskFlag.SPONSOR)
                .realm(realm)
                .build();
    }

    /**
     * Called from parseDocument's finally block, so every store is closed whether parsing
     * succeeded or threw.
     */
    private void closeComponents() {
        sponsorComponent.close();
        sponsorBindingComponent.close();
        sponsorGraphicComponent.close();
        sponsorGraphicStoreComponent.close();
        includeExcludeComponent.close();
        advertiserComponent.close();
    }

    /**
     * Runs only after parseSponsors has returned without throwing.
     */
    private void deleteOldImages() {
        sponsorComponent.clearAll();
        sponsorBindingComponent.clearAll();
        sponsorGraphicComponent.getUnconfirmed();
        includeExcludeComponent.clearAll();
        advertiserComponent.clearAll();

        // delete the image file of every entry in the file store
        List<FileEntry> files = sponsorGraphicStoreComponent.getAllFiles();
        Iterator<FileEntry> it = files.iterator();
        while (it.hasNext()) {
            FileEntry file = it.next();
            // Entries without a file name are skipped; a failed delete is only logged, and the
            // loop goes on.
            if (file.getFileName() != null) {
                File f = new File(AppUtils.getFilesPath(), file.getFileName());
                if (!f.delete()) {
                    Log.w("SponsorParser", f.getAbsolutePath() + " konnte nicht gelöscht werden.");
                }
            }
        }
    }

    private boolean hasAllGraphicValues(String id, String image, String version) {
        return !AppUtils.isEmpty(id) &&
                !AppUtils.isEmpty(image) &&
                !AppUtils.isEmpty(version);
    }

    private void parseDocument(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        // With namespace awareness on, getName returns local tag names without prefixes.
        pullParserFactory.setNamespaceAware(true);
        parser = pullParserFactory.newPullParser();

        // Decodes the stream as UTF-8 through a reader with a 4096-character buffer.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(in, "UTF-8"), 4096);
        parser.setInput(reader);
        // The stores must exist before the try block, since the reset and the finally block both
        // use them; if building throws, nothing is closed.
        buildComponents();
        try {
            resetComponentFlags();
            parseSponsors();
            deleteOldImages();
        } finally {
            closeComponents();
        }
    }

    private void parseIncludesAndExcludes(Sponsor sponsor) throws XmlPullParserException, IOException {
        RealmList<PageFilter> includes = new RealmList<>();
        // All include elements must come before any exclude: the include loop ends at the first
        // non-include tag, and the exclude loop at the first non-exclude one.
        while (isStartTag("include")) {
            PageFilter filter = new PageFilter();
            String pagePathPattern = parser.getAttributeValue(null, "pagePathPattern");
            filter.setPagePathPattern(pagePathPattern);
            String werbeform = parser.getAttributeValue(null, "werbeform");
            filter.setWerbeform(werbeform);
            includes.add(filter);
            skipElement("include");
        }
        RealmList<PageFilter> excludes = new RealmList<>();
        while (isStartTag("exclude")) {
            PageFilter filter = new PageFilter();
            String pagePathPattern = parser.getAttributeValue(null, "pagePathPattern");
            filter.setPagePathPattern(pagePathPattern);
            String werbeform = parser.getAttributeValue(null, "werbeform");
            filter.setWerbeform(werbeform);
            excludes.add(filter);
            skipElement("exclude");
        }
        // Empty lists are not saved, but they are still set on the sponsor, where the
        // place-or-includes check in parseSponsorBinding reads them.
        if (!includes.isEmpty()) {
            includeExcludeComponent.saveAll(includes);
        }
        if (!excludes.isEmpty()) {
            includeExcludeComponent.saveAll(excludes);
        }
        sponsor.setIncludes(includes);
        sponsor.setExcludes(excludes);
    }

    private void putAdvertiser(String id, Advertiser advertiser) {
        advertisersById.put(id, advertiser);
    }

    private static boolean matchesAdvertiserId(String id, Advertiser advertiser) {
        // Objects.equals lets a null advertiser id be compared without throwing.
        return Objects.equals(advertiser.getId(), id);
    }

    private void parseSponsorBinding() throws XmlPullParserException, IOException {
        String bindingId = parser.getAttributeValue(null, "id");
        String sponsorPlaceId = parser.getAttributeValue(null, "sponsorPlaceId");

        String graphicId = parser.getAttributeValue(null, "graphicId");
        String target = parser.getAttributeValue(null, "target");
        String targetParam = parser.getAttributeValue(null, "targetParam");

        // A binding without an id or graphicId still produces a Sponsor, but with none of its
        // fields set; its includes are still read and it still goes through the check below.
        boolean incompleteTag = AppUtils.isEmpty(bindingId) || AppUtils.isEmpty(graphicId);

        Sponsor sponsor = new Sponsor();

        if (!incompleteTag) {
            sponsor.setId(bindingId);
            if (sponsorPlaceId != null) {
                SponsorPlace place;
                if (sponsorPlacesById.containsKey(sponsorPlaceId)) {
                    place = sponsorPlacesById.get(sponsorPlaceId);
                } else {
                    // unknown place: derive page id and werbeform from the place id
                    place = new SponsorPlace(sponsorPlaceId);
                    if (sponsorPlaceId.contains("_")) {
                        place.setPageId(sponsorPlaceId.substring(0, sponsorPlaceId.lastIndexOf("_")));
                    }
                    place.setWerbeform(sponsorPlaceId.substring(sponsorPlaceId.lastIndexOf("_") + 1));
                    sponsorPlacesById.put(sponsorPlaceId, place);
                }
                sponsor.setSponsorPlace(place);
            }
            // Yields null for a graphic that was skipped or never listed.
            FileEntry entry = graphicsById.get(graphicId);
            sponsor.setGraphic(entry);

            // Looked up by graphicId, matching how parseSponsorGraphic keyed the map.
            Advertiser advertiser = advertisersById.get(graphicId);
            if (advertiser != null) {
                sponsor.setAdvertiser(advertiser);
            }

            sponsor.setTarget(target);
            sponsor.setTargetParam(targetParam);
        }
        // Moves from the sponsorBinding start tag to its first child, where any include and
        // exclude elements begin.
        parser.nextTag();

        parseIncludesAndExcludes(sponsor);

        // a binding needs either a place id or includes, not both
        boolean doubleBindingConfig = sponsorPlaceId != null;
        // Place id without includes gives true ^ false and is kept; includes without a place id
        // gives false ^ true and is kept; both give true ^ true and neither gives false ^ false,
        // and those are dropped.
        if (doubleBindingConfig ^ !sponsor.getIncludes().isEmpty()) {
            sponsorBindings.add(sponsor);
        } else {
            Log.w("SponsorParser", "invalid sponsor " + sponsor.getId() + ", place-id xor includes is required. place-id:" + sponsorPlaceId + " includes size: " + sponsor.getIncludes().size());
        }

        skipElement("sponsorBinding");
    }

    private void parseSponsorBindings() throws XmlPullParserException, IOException {
        skipToStartTag("sponsorBindings");
        parser.nextTag();

        while (isStartTag("sponsorBinding")) {
            parseSponsorBinding();
        }

        skipElement("sponsorBindings");
    }

    private void parseSponsors() throws IOException, XmlPullParserException {
        // Maps are created fresh for each document before any section is read.
        sponsorPlacesById = new HashMap<>();
        graphicsById = new HashMap<>();
        advertisersById = new HashMap<>();
        sponsorBindings = new HashSet<>();

        parseSponsorPlaces();
        parseAdvertisers();
        parseSponsorGraphics();
        parseSponsorBindings();
        // Places, including those derived from unknown binding place ids, are saved only after
        // every binding has been read.
        sponsorBindingComponent.saveSponsorPlaces(sponsorPlacesById.values());
        sponsorComponent.saveSponsors(sponsorBindings);

        sponsorPlacesById.clear();
        graphicsById.clear();
        sponsorBindings.clear();
    }

    private void readConfigurationItem(RealmList<UnconfirmedItem> configurations) throws XmlPullParserException, IOException {
        // The child's tag name becomes the item type, and readText supplies its value.
        String type = parser.getName();
        String value = readText(type);

        configurations.add(new UnconfirmedItem(type, value));
    }
}
