/*
 * Builds fourteen fixed page layouts, each a SectionConfig made from an array of string key to
 * block pairs, and exposes them through getters. Every layout is created once in the constructor
 * and kept in a final field, so each getter call on one SectionConfigs returns the same
 * SectionConfig object. Keys such as "header" recur across layouts, but each layout gets its own
 * newly constructed block objects, so no block instance is shared between two layouts. A key does
 * not fix the block type: "info" maps to KeyValueBlock in some layouts and to an INFO
 * TitledTextBlock in others.
 */
package app.sections3;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

import app.curated.CurationFilter;
import app.documents.DocumentMediaBlock;
import kotlin.Pair;
import kotlin.TuplesKt;

import app.editors.DateTimeSection2;
import app.editors.LocationSection2;
import app.editors.ParticipantsSection2;

import app.sections4.AdditionalOrganizationsBlock;
import app.sections4.BadgesBlock;
import app.sections4.ButtonsSection;
import app.sections4.CategoriesBlock;
import app.sections4.ChannelEventBlock;
import app.sections4.DescriptionBlock;
import app.sections4.EntityInfoBlock;
import app.sections4.EventDatesBlock;
import app.sections4.EventRegistrationBlock;
import app.sections4.EventsBlock;
import app.sections4.HeaderBlock;
import app.sections4.JobOfferBlock;
import app.sections4.JobRequirementsBlock;
import app.sections4.KeyValueBlock;
import app.sections4.LinkedEntityBlock;
import app.sections4.LinksBlock;
import app.sections4.MultimediaBlock;
import app.sections4.NewsSectionSlider;
import app.sections4.NotesBlock;
import app.sections4.OrganizationsBlock;
import app.sections4.PersonFunctionsBlock;
import app.sections4.PersonInterestsBlock;
import app.sections4.PersonsBlock;
import app.sections4.PlanningBlock;
import app.sections4.ProductsBlock;
import app.sections4.PromotionBlock;
import app.sections4.StandsBlock2;
import app.sections4.TicketListSource;
import app.sections4.TitledLinkBlock;
import app.sections4.TitledTextBlock;
import app.sections4.TrademarksBlock;
import app.sections4.UserProfileListBlock;

@StabilityInferred(parameters = 0)
public final class SectionConfigs {
    /**
     * Each field holds one layout and is assigned exactly once in the constructor; the NotNull
     * marks hold because the constructor sets all fourteen before it returns.
     */
    @NotNull
    private final SectionConfig fullSections;
    @NotNull
    private final SectionConfig companySections;
    @NotNull
    private final SectionConfig compactSections;
    @NotNull
    private final SectionConfig eventSections;
    @NotNull
    private final SectionConfig eventDateSections;
    @NotNull
    private final SectionConfig eventSummary;
    @NotNull
    private final SectionConfig profileSections;
    @NotNull
    private final SectionConfig orgaSections;
    @NotNull
    private final SectionConfig requirementSections;
    @NotNull
    private final SectionConfig entitySections;
    @NotNull
    private final SectionConfig ticketSections;
    @NotNull
    private final SectionConfig meetingSections;
    @NotNull
    private final SectionConfig eventInfoSections;
    @NotNull
    private final SectionConfig interestSections;

    /**
     * Builds every layout eagerly, so creating one SectionConfigs calls the constructors of all
     * 130 blocks across the fourteen layouts, even if a caller only ever reads one getter.
     */
    public SectionConfigs() {
        Object companion = SectionConfig.Companion;
        // Calls ending in a bit mask and null leave the masked parameters at their defaults
        fullSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("networking", new ButtonsSection()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("stands", new StandsBlock2()),
                        TuplesKt.to("contact", new EntityInfoBlock()),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("news", new NewsSectionSlider()),
                        TuplesKt.to("jobs", new JobOfferBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("products", new ProductsBlock()),
                        TuplesKt.to("trademarks", new TrademarksBlock()),
                        TuplesKt.to("eventdates", new EventDatesBlock(CurationFilter.ALL)),
                        TuplesKt.to("promotions", new PromotionBlock(PromotionBlock.DisplayMode.LIST)),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("planning", new PlanningBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // Uses KeyValueBlock under "info" and places "orgas" and "stands" near the top; unlike
        // fullSections it has no "persons", "contact" or "networking" entry, so those blocks are
        // not built for this layout.
        companySections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("info", new KeyValueBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("stands", new StandsBlock2()),
                        TuplesKt.to("trademarks", new TrademarksBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("products", new ProductsBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // Holds the keys of companySections minus "info", "stands" and "trademarks", with
        // "products" moved up to follow "orgas".
        compactSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("products", new ProductsBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // TitledTextBlock appears four times here, each with a different TitledTextType under its
        // own key (location, date, company, language); the keys within each array in this
        // constructor are all distinct. "video" uses a TitledLinkBlock with the OPEN_VIDEOPLAYER
        // link type, while entitySections uses the same block type with the URL link type.
        eventSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("registerInterest", new EventRegistrationBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("channel", new ChannelEventBlock()),
                        TuplesKt.to("video", new TitledLinkBlock(TitledLinkBlock.LinkType.OPEN_VIDEOPLAYER)),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("extraorgas", new AdditionalOrganizationsBlock()),
                        TuplesKt.to("location", new TitledTextBlock(TitledTextBlock.TitledTextType.LOCATION)),
                        TuplesKt.to("date", new TitledTextBlock(TitledTextBlock.TitledTextType.DATE)),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("events", new EventsBlock()),
                        TuplesKt.to("company", new TitledTextBlock(TitledTextBlock.TitledTextType.COMPANY)),
                        TuplesKt.to("language", new TitledTextBlock(TitledTextBlock.TitledTextType.LANGUAGE)),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // The only layout whose EventDatesBlock gets a display mode and a boxed Integer besides
        // the filter; the other three "eventdates" entries, in fullSections, eventSummary and
        // eventInfoSections, pass CurationFilter.ALL alone.
        eventDateSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("location", new TitledTextBlock(TitledTextBlock.TitledTextType.LOCATION)),
                        TuplesKt.to("date", new TitledTextBlock(TitledTextBlock.TitledTextType.DATE)),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("eventdates", new EventDatesBlock(CurationFilter.ALL, EventDatesBlock.DisplayMode.LIST, Integer.valueOf(10)))
                });
        // Has no "header" or "badges" entry and opens with the description, unlike eventSections
        // and eventDateSections; five of its six keys also appear in eventSections, and
        // "eventdates" is added as in fullSections.
        eventSummary = new SectionConfig(new Pair[]{
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("date", new TitledTextBlock(TitledTextBlock.TitledTextType.DATE)),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("events", new EventsBlock()),
                        TuplesKt.to("eventdates", new EventDatesBlock(CurationFilter.ALL))
                });
        // Shares "networking" and "contact" with fullSections and adds "userprofile", "interests"
        // and "functions"; "info" and "responsibility" are both TitledTextBlocks, told apart only
        // by their INFO and AREA_OF_RESPONSIBILITY types.
        profileSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("networking", new ButtonsSection()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("info", new TitledTextBlock(TitledTextBlock.TitledTextType.INFO)),
                        TuplesKt.to("contact", new EntityInfoBlock()),
                        TuplesKt.to("userprofile", new UserProfileListBlock()),
                        TuplesKt.to("responsibility", new TitledTextBlock(TitledTextBlock.TitledTextType.AREA_OF_RESPONSIBILITY)),
                        TuplesKt.to("interests", new PersonInterestsBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("functions", new PersonFunctionsBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // The only layout that passes an argument, 10, to DescriptionBlock; every other
        // "description" entry uses the no-argument constructor. Here "orgas" and "persons" come
        // after the media, documents and links rather than near the top.
        orgaSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("description", new DescriptionBlock(10)),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("links", new LinksBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("notes", new NotesBlock())
                });
        // The only layout with "requirements"; it uses the same KeyValueBlock "info" entry right
        // after "badges" as companySections, and like entitySections it has no "notes" entry.
        requirementSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("badges", new BadgesBlock()),
                        TuplesKt.to("info", new KeyValueBlock()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("requirements", new JobRequirementsBlock()),
                        TuplesKt.to("persons", new PersonsBlock()),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("categories", new CategoriesBlock()),
                        TuplesKt.to("links", new LinksBlock())
                });
        // The only layout with "entity" and "url"; it has no "badges" and puts the KeyValueBlock
        // "info" entry last, while companySections and requirementSections place it right after
        // "badges".
        entitySections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("stands", new StandsBlock2()),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("entity", new LinkedEntityBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("url", new TitledLinkBlock(TitledLinkBlock.LinkType.URL)),
                        TuplesKt.to("multimedia", new MultimediaBlock()),
                        TuplesKt.to("documents", new DocumentMediaBlock()),
                        TuplesKt.to("info", new KeyValueBlock())
                });
        // A single-entry layout; TicketListSource is the only app.sections4 type that no other
        // layout uses.
        ticketSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("ticket", new TicketListSource())
                });
        // Built entirely from editor sections rather than app.sections4 blocks; "header" here maps
        // to DateTimeSection2, not HeaderBlock, and the two ParticipantsSection2 entries differ
        // only by role, ORGANIZER versus INVITEES, under separate keys.
        meetingSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new DateTimeSection2()),
                        TuplesKt.to("location", new LocationSection2()),
                        TuplesKt.to("organizer", new ParticipantsSection2(ParticipantsSection2.ParticipantRole.ORGANIZER)),
                        TuplesKt.to("invitees", new ParticipantsSection2(ParticipantsSection2.ParticipantRole.INVITEES))
                });
        // Has no header and starts with an INFO TitledTextBlock; it shares "orgas", "events" and
        // "eventdates" with eventSummary.
        eventInfoSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("info", new TitledTextBlock(TitledTextBlock.TitledTextType.INFO)),
                        TuplesKt.to("orgas", new OrganizationsBlock()),
                        TuplesKt.to("events", new EventsBlock()),
                        TuplesKt.to("eventdates", new EventDatesBlock(CurationFilter.ALL)),
                        TuplesKt.to("links", new LinksBlock())
                });
        // Four entries; "interests" uses the same PersonInterestsBlock type as profileSections,
        // but as a separate instance.
        interestSections = new SectionConfig(new Pair[]{
                        TuplesKt.to("header", new HeaderBlock()),
                        TuplesKt.to("contact", new EntityInfoBlock()),
                        TuplesKt.to("description", new DescriptionBlock()),
                        TuplesKt.to("interests", new PersonInterestsBlock())
                });
    }

    /**
     * Each getter returns the field set in the constructor, so repeated calls give the same
     * SectionConfig rather than a rebuilt one.
     */
    @NotNull
    public final SectionConfig getMeetingSections() {
        return meetingSections;
    }

    @NotNull
    public final SectionConfig getEventSummary() {
        return eventSummary;
    }

    @NotNull
    public final SectionConfig getEventDateSections() {
        return eventDateSections;
    }

    @NotNull
    public final SectionConfig getEventSections() {
        return eventSections;
    }

    @NotNull
    public final SectionConfig getRequirementSections() {
        return requirementSections;
    }

    @NotNull
    public final SectionConfig getOrgaSections() {
        return orgaSections;
    }

    @NotNull
    public final SectionConfig getFullSections() {
        return fullSections;
    }

    @NotNull
    public final SectionConfig getProfileSections() {
        return profileSections;
    }

    @NotNull
    public final SectionConfig getEventInfoSections() {
        return eventInfoSections;
    }

    @NotNull
    public final SectionConfig getCompanySections() {
        return companySections;
    }

    @NotNull
    public final SectionConfig getEntitySections() {
        return entitySections;
    }

    @NotNull
    public final SectionConfig getTicketSections() {
        return ticketSections;
    }

    @NotNull
    public final SectionConfig getCompactSections() {
        return compactSections;
    }

    @NotNull
    public final SectionConfig getInterestSections() {
        return interestSections;
    }
}
