package sponsordata;

import app.data.realm.FileEntry;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import repository.SourcedEntity;

/**
 * A sponsor binding of the feed: one graphic shown at one sponsor place, or at the places its
 * include rules match and its exclude rules do not; its advertiser and the action a tap runs
 * (target, e.g. "pagelink", with targetParam).
 */
public class Sponsor extends RealmObject implements SourcedEntity {

    @PrimaryKey
    private String realmId;

    private SponsorPlace sponsorPlace;

    private FileEntry graphic;

    private Advertiser advertiser;

    private String target;

    private String targetParam;

    private RealmList<PageFilter> includes = new RealmList<>();

    private RealmList<PageFilter> excludes = new RealmList<>();

    private int bitmask;

    private boolean confirmed;

    @Override
    public String getId() {
        return realmId;
    }

    public String getRealmId() {
        return realmId;
    }

    public void setId(String id) {
        this.realmId = id;
    }

    @Override
    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public SponsorPlace getSponsorPlace() {
        return sponsorPlace;
    }

    public void setSponsorPlace(SponsorPlace sponsorPlace) {
        this.sponsorPlace = sponsorPlace;
    }

    public FileEntry getImage() {
        return graphic;
    }

    public void setGraphic(FileEntry graphic) {
        this.graphic = graphic;
    }

    /**
     * The graphic's file name, which stands for the banner's title.
     */
    public String getTitle() {
        return graphic != null ? graphic.getFileName() : null;
    }

    public Advertiser getTrackingInfo() {
        return advertiser;
    }

    public void setAdvertiser(Advertiser advertiser) {
        this.advertiser = advertiser;
    }

    /**
     * The action kind a tap on the banner runs.
     */
    public String getClickUrl() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * The parameter of the action a tap runs: an entity id, a page id or a URL.
     */
    public String getTargetParam() {
        return targetParam;
    }

    public void setTargetParam(String targetParam) {
        this.targetParam = targetParam;
    }

    public RealmList<PageFilter> getIncludes() {
        return includes;
    }

    public void setIncludes(RealmList<PageFilter> includes) {
        this.includes = includes;
    }

    public RealmList<PageFilter> getExcludes() {
        return excludes;
    }

    public void setExcludes(RealmList<PageFilter> excludes) {
        this.excludes = excludes;
    }

    @Override
    public int getBitmask() {
        return bitmask;
    }

    @Override
    public void setBitmask(int bitmask) {
        this.bitmask = bitmask;
    }

    @Override
    public boolean isConfirmed() {
        return confirmed;
    }

    @Override
    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
