/*
 * Reads an event XML file with a pull parser and writes events, their dates and the locations,
 * persons, categories, links, exhibitors, attachments and channels tied to them into a Realm
 * database. readEventsFromFile opens the file, and parseStream builds the repositories, sets their
 * confirmation flags to false, walks the document, then calls their clear methods and closes them.
 * While walking, instance fields hold the event and the date being built; child-element parsers
 * fill lists in those fields. At the end of each date and each event element the lists are saved
 * and attached, and the fields are then reset. Sort keys and keywords are derived from names, and
 * keywords are set after saving.
 */
package app.event.xml;

import android.util.Log;

import androidx.annotation.NonNull;

import app.res.AppGlobals;

import de.elmenex.messeapp.core.tools.ActionType;

import app.data.realm.MediaItemStore;
import app.data.realm.RealmPageItem;

import category.CategoryBinding;
import category.CategoryRepository;
import app.entitytype.EntityType;
import model.InterestCategory;
import category.Section;

import channel.Channel;
import channel.ChannelRepository;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import repository.BitmaskFlag;
import repository.Entity;

import events.Event;
import eventdate.EventDate;
import eventdate.EventDateQuery;
import event.EventQuery;
import event.LocationRepository;
import event.StandLink;

import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

import dordator.LinkManager;
import dordator.RealmLink;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import person.FunctionRepository;
import app.model3.PersonBinding;
import app.model3.PersonBindingRepository;
import app.model3.PersonGroup;
import app.model3.PersonListData;
import app.model3.ProfileEntity;

import io.reactivex.Observable;

import util.CategoryUtils;

import text.StringUtils;

public class EventXmlParser extends BaseXmlParser {

	/**
	 * Realm handed to every repository built in createRepositories; the caller owns it.
	 */
	private Realm realm;
	private EventQuery eventRepo;
	private EventDateQuery eventDateRepo;
	private MediaItemStore attachmentRepo;
	private LocationRepository locationRepo;
	private CategoryRepository categoryRepo;
	private LinkManager linkRepo;

	/**
	 * Event for the currently open event element: set at its start tag, read by the teasertext,
	 * infotext and category handlers, saved and nulled at its end tag.
	 */
	private Event currentEvent;
	/**
	 * Location built from the event's location attributes. It is set to null when no name
	 * attribute was given, and dates without a location of their own fall back to it.
	 */
	private StandLink eventLocation;
	/**
	 * Dates of the current event, created anew at each dates element; parseCategory reads its last
	 * entry when binding date categories.
	 */
	private RealmList<EventDate> eventDates;
	private RealmList<PersonBinding> eventPersons;
	private RealmList<CategoryBinding> eventCategories;
	private RealmList<RealmLink> eventLinks;
	/**
	 * Per-date state filled by the child elements of one date element and reset by clearDateState
	 * after each saveEventDate, so values never carry over to the next date.
	 */
	private RealmList<PersonBinding> datePersons;
	private RealmList<CategoryBinding> dateCategories;
	private RealmList<Exhibitor> dateExhibitors;
	private RealmList<RealmLink> dateLinks;
	private RealmList<RealmPageItem> dateAttachments;

	private ExhibitorRepository exhibitorRepo;
	private Channel channel;
	private PersonListData personRepo;
	private ChannelRepository channelRepo;
	private PersonBindingRepository personLinkRepo;
	private Section sharedRepo;
	private FunctionRepository functionRepo;
	private StandLink dateLocation;
	/**
	 * Prefix taken from the events element and prepended to every webrep attribute. It is reset to
	 * an empty string when the attribute is absent, so concatenation never yields the text "null".
	 */
	private String webrepBaseUrl = "";

	/**
	 * Static count, reset by readEventsFromFile and increased once for each saved event and once
	 * for each saved date. Because it is static, every parser instance shares it.
	 */
	private static int eventCount;

	public EventXmlParser(Realm realm) {
		this.realm = realm;
	}


	/**
	 * Parses the event XML file at the given path and stores its content in the database.
	 * The input stream opened here is closed before returning.
	 *
	 * @param filePath path of the event XML file
	 * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
	 */
	public static boolean readEventsFromFile(String filePath, Realm realm) {
		// A fresh parser is built for each call, so no per-event state survives from an earlier
		// import.
		EventXmlParser parser = new EventXmlParser(realm);
		eventCount = 0;
		InputStream input = null;
		try {
			File file = new File(filePath);
			// A missing file counts as success and leaves the database untouched.
			if (!file.exists()) {
				return true;
			}
			input = AppUtils.wrapStream(new FileInputStream(file));
			parser.parseStream(input);

			input.close();
			return true;
		} catch (IOException | XmlPullParserException e) {
			Log.e(AppUtils.LOG_TAG, "readAllEventsFromFile: " + e);
			e.printStackTrace();
		} finally {
			// Runs on every path, including after an IOException or XmlPullParserException, so the
			// stream is released even when parsing fails.
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					Log.e(AppUtils.LOG_TAG, "cannot close inputstream: " + e);
				}

		}
		return false;
	}

	private void parseStream(InputStream is) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// Namespace awareness is on, and attributes are read with a null namespace, which matches
		// attributes that have no prefix.
		factory.setNamespaceAware(true);
		parser = factory.newPullParser();
		// Decodes the stream as UTF-8 through a buffer of 4096 characters.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 4096);
		parser.setInput(reader);

		// Repositories must exist before resetConfirmations and the parsing methods use them.
		createRepositories();
		resetConfirmations();

		try {
			parseDocument();

			// clearRepositories runs only when parseDocument finished without an exception;
			// closeRepositories runs in every case.
			clearRepositories();
		} finally {
			closeRepositories();
		}
	}

	/**
	 * Sets the confirmation flag to false on eight repositories before import. The exhibitor,
	 * shared, person and function repositories are not reset here.
	 */
	private void resetConfirmations() {
		eventRepo.setConfirmationForAll(false);
		eventDateRepo.setConfirmationForAll(false);
		attachmentRepo.setConfirmationForAll(false);
		locationRepo.setConfirmationForAll(false);
		categoryRepo.setConfirmationForAll(false);
		linkRepo.setConfirmationForAll(false);
		personLinkRepo.setConfirmationForAll(false);
		channelRepo.setConfirmationForAll(false);
	}


	/**
	 * Applies one attribute of an event element; unknown names are ignored. The location
	 * attributes write into eventLocation, so parseEvent must create it before this runs.
	 */
	private void applyEventAttribute(Event event, String name, String value) {
		if ("name".equals(name)) {
			event.setName(StringUtils.normalize(value));
		} else if ("alias".equals(name)) {
			event.setAlias(value);
		} else if ("orderKey".equals(name)) {
			event.setSortKey((CategoryUtils.sortKey(value)));
		} else if ("location".equals(name)) {
			eventLocation.setName(StringUtils.normalize(value));
		} else if ("start".equals(name)) {
			// The zero date leaves start unset. A value that does not parse is dropped silently,
			// and start also stays unset.
			if (!value.equals("0000-00-00")) {
				try {
					event.setStart(AppUtils.getDateFormat().parse(value));
				} catch (ParseException e) {
				}
			}
		} else if ("end".equals(name)) {
			if (!value.equals("0000-00-00")) {
				try {
					event.setEnd(AppUtils.getDateFormat().parse(value));
				} catch (ParseException e) {
				}
			}
		} else if ("webrep".equals(name)) {
			// For example, base "base/" and value "e1" give "base/e1".
			event.setWebrep(webrepBaseUrl + value);
		} else if ("locationActionType".equals(name)) {
			eventLocation.setLocationActionType(ActionType.parse(value));
		} else if ("locationActionParams".equals(name)) {
			eventLocation.setLocationActionParams(value);
		} else if ("logo".equals(name)) {
			event.setLogo(value);
		} else if ("backgroundimage".equals(name)) {
			event.setBackgroundImage(value);
		}
	}

	/**
	 * Applies one attribute of a date element. "date" uses the date format, "start" and "end" use
	 * the time format, and the two datetime attributes use the combined format. Unknown names are
	 * ignored.
	 */
	private void applyEventDateAttribute(EventDate eventDate, String name, String value) {
		if ("name".equals(name)) {
			eventDate.setName(StringUtils.normalize(value));
		} else if ("date".equals(name)) {
			try {
				eventDate.setDate(AppUtils.getDateFormat().parse(value));
			} catch (ParseException e) {
			}
		} else if ("start".equals(name)) {
			if (!value.equals("0000-00-00")) {
				try {
					eventDate.setStart(AppUtils.getTimeFormat().parse(value));
				} catch (ParseException e) {
					Log.e(getClass().getSimpleName(), "wrong time format", e);
				}
			}
		} else if ("end".equals(name)) {
			if (!value.equals("0000-00-00")) {
				try {
					eventDate.setEnd(AppUtils.getTimeFormat().parse(value));
				} catch (ParseException e) {
					Log.e(getClass().getSimpleName(), "wrong time format", e);
				}
			}
		} else if ("startdatetime".equals(name)) {
			try {
				eventDate.setStartDateTime(AppUtils.getDateTimeFormat().parse(value));
			} catch (ParseException e) {
				Log.e(getClass().getSimpleName(), "wrong datetime format", e);
			}
		} else if ("enddatetime".equals(name)) {
			try {
				eventDate.setEndDateTime(AppUtils.getDateTimeFormat().parse(value));
			} catch (ParseException e) {
				Log.e(getClass().getSimpleName(), "wrong datetime format", e);
			}
		} else if ("company".equals(name)) {
			eventDate.setCompany(StringUtils.normalize(value));
		} else if ("alias".equals(name)) {
			eventDate.setAlias(value);
		} else if ("fulltime".equals(name)) {
			eventDate.setFulltime("true".equalsIgnoreCase(value));
		} else if ("logo".equals(name)) {
			eventDate.setLogo(value);
		} else if ("backgroundimage".equals(name)) {
			eventDate.setBackgroundImage(value);
		} else if ("location".equals(name)) {
			// A literal backslash followed by n in the attribute becomes a real line break before
			// normalizing.
			dateLocation.setName(StringUtils.normalize(value.replace("\\n", "\n")));
		} else if ("locationActionType".equals(name)) {
			dateLocation.setLocationActionType(ActionType.parse(value));
		} else if ("locationActionParams".equals(name)) {
			dateLocation.setLocationActionParams(value);
		} else if ("webrep".equals(name)) {
			eventDate.setWebrep(webrepBaseUrl + value);
		} else if ("totl".equals(name)) {
			// A non-numeric value throws NumberFormatException. parseEventDate catches and logs
			// it, and any attributes after this one are then not applied.
			int total = Integer.parseInt(value);
			eventDate.setTotal(total);
		} else if ("organizationId".equals(name)) {
			Exhibitor exhibitor = exhibitorRepo.findByRealmId(value);
			if (exhibitor == null) {
				Log.w("EventParser", "unknown exhibitor '" + value + "' for event date '" + eventDate.getRealmId() + "'");
			}
			eventDate.addExhibitor(exhibitor);
		} else if ("lang".equals(name)) {
			eventDate.setLang(value);
		} else if ("channelId".equals(name)) {
			// getChannel creates the channel on first use. saveEventDate stores it only when it
			// has an id.
			getChannel().setChannelId(value);
		} else if ("channelName".equals(name)) {
			getChannel().setChannelName(value);
		} else if ("videoOnDemandUrl".equals(name)) {
			eventDate.setVideoOnDemandUrl(value);
		} else if ("accessProvider".equals(name)) {
			eventDate.setAccessProvider(value);
		} else if ("curated".equals(name)) {
			// Any value other than exactly "false" counts as curated, so "FALSE" or an empty value
			// gives true. By contrast, fulltime is true only for "true" in any case.
			boolean isCurated = !"false".equals(value);
			eventDate.setCurated(isCurated);
		}
	}

	/**
	 * Throws when id or name is missing. parseEventDate only logs this, so the date is still added
	 * and saved.
	 */
	private void validateEventDate(EventDate eventDate) throws Exception {
		String name = eventDate.getName();
		String id = eventDate.getRealmId();
		if (id == null || name == null) {
			throw new Exception(String.format("Invalid eventDate: [id: %s] [name: %s]", id, name));
		}
	}

	/**
	 * Throws when id or name is missing. parseEvent then returns null, and parseDocument skips the
	 * whole event element.
	 */
	private void validateEvent(Event event) throws Exception {
		String name = event.getName();
		String id = event.getRealmId();
		if (id == null || name == null) {
			throw new Exception(String.format("Invalid event: [id: %s] [name: %s]", id, name));
		}
	}

	/**
	 * Saves the related objects first, then attaches them and saves the date, and derives keywords
	 * from the copy returned by save. The finally block clears the date state even if a save
	 * throws.
	 */
	private void saveEventDate(EventDate eventDate) {
		try {

			// dateLocation is either the date's own location or the event's location as a
			// fallback. It is stored only when it has a name, but it is attached to the date
			// either way.
			if (dateLocation != null && dateLocation.getName() != null) {
				locationRepo.saveLocation(dateLocation);
			}
			if (datePersons != null) {
				personLinkRepo.saveAll(datePersons);
			}
			// The channel exists only if a channelId or channelName attribute was seen, and it is
			// stored and linked only when it has an id.
			if (channel != null && channel.getId() != null) {
				channelRepo.saveChannel(channel);
				eventDate.setChannel(channel);
			}
			categoryRepo.saveAll(dateCategories);
			linkRepo.saveLinks(dateLinks);
			exhibitorRepo.saveAll(dateExhibitors);
			attachmentRepo.saveAll(dateAttachments);

			eventDate.setLocation(dateLocation);
			eventDate.setCategories(dateCategories);
			eventDate.setLinks(dateLinks);
			eventDate.setPersons(datePersons);
			eventDate.setExhibitors(dateExhibitors);
			eventDate.setAttachments(dateAttachments);

			EventDate dbEventDate = eventDateRepo.save(eventDate);
			updateEventDateKeywords(dbEventDate);
		} finally {
			clearDateState();
		}
	}


	/**
	 * Saves location, person bindings, categories and links before the event itself, so the stored
	 * event refers to stored objects. eventLocation is null when the event had no location name.
	 */
	private void saveEvent() {
		if (eventLocation != null) {
			locationRepo.saveLocation(eventLocation);
		}
		if (eventPersons != null) {
			personLinkRepo.saveAll(eventPersons);
		}
		categoryRepo.saveAll(eventCategories);
		linkRepo.saveLinks(eventLinks);

		currentEvent.setLocation(eventLocation);
		currentEvent.setCategories(eventCategories);
		currentEvent.setDates(eventDates);
		currentEvent.setLinks(eventLinks);
		currentEvent.setPersons(eventPersons);

		// Keeps the object returned by save; markSameNameDatesDefault reads its dates afterwards.
		currentEvent = eventRepo.save(currentEvent);
		updateEventKeywords(currentEvent);
	}


	/**
	 * Tokens are lowercased with the English locale and each is followed by ";". For example, if
	 * the tokens are "Open" and "Day", the keywords are "open;day;". Subtitle tokens are added
	 * only when category keywords are enabled.
	 */
	private void updateEventKeywords(Event event) {
		StringBuilder keywords = new StringBuilder();
		List<String> tokens = CategoryUtils.tokenize(event.getName());
		if (AppGlobals.getCache().getSettings().isCategoryKeywordsEnabled())
			tokens.addAll(CategoryUtils.tokenize(event.getSubtitle()));
		for (String token : tokens) {
			keywords.append(token.toLowerCase(Locale.ENGLISH));
			keywords.append(";");
		}
		event.setKeywords(keywords.toString());
	}

	/**
	 * Collects tokens in this order: date name, alias, the date's location name, the event name,
	 * then the event location name, the subtitle and the person names, each of the last three
	 * gated by its own setting. The result is joined the same way as event keywords.
	 */
	private void updateEventDateKeywords(EventDate date) {
		StringBuilder keywords = new StringBuilder();
		List<String> tokens = CategoryUtils.tokenize(date.getName());
		tokens.addAll(CategoryUtils.tokenize(date.getAlias()));
		if (date.getLocation() != null) {
			tokens.addAll(CategoryUtils.tokenize(date.getLocation().getName()));
		}
		tokens.addAll(CategoryUtils.tokenize(date.getEvent().getName()));
		if (AppGlobals.getCache().getSettings().isDateCategoryKeywordsEnabled()) {
			if (date.getEvent().getLocation() != null)
				tokens.addAll(CategoryUtils.tokenize(date.getEvent().getLocation().getName()));
		}
		if (AppGlobals.getCache().getSettings().isCategoryKeywordsEnabled())
			tokens.addAll(CategoryUtils.tokenize(date.getSubtitle()));
		if (AppGlobals.getCache().getSettings().isPersonKeywordsEnabled())
			for (PersonBinding link : date.getPersons())
				tokens.addAll(CategoryUtils.tokenize(link.getPerson().getFullName()));

		for (String token : tokens) {
			keywords.append(token.toLowerCase(Locale.ENGLISH));
			keywords.append(";");
		}
		date.setKeywords(keywords.toString());
	}


	/**
	 * Walks the document one pull event at a time. Cases that end in continue hand the position to
	 * a child parser, and skipElement, and so skip parser.next(). The event case breaks so that
	 * next() steps into the event's children. Tags not listed fall through to next().
	 */
	private void parseDocument() throws IOException, XmlPullParserException {

		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {

			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String tagName = parser.getName();

				// child elements are consumed by their own parsers, those cases skip parser.next()
				switch (tagName) {
					case "persons":
						eventPersons = parsePersons();
						skipElement("persons");
						continue;

					case "cats":
						eventCategories = parseCategories(EntityType.EVENT);
						skipElement("cats");
						continue;

					case "dates":
						parseEventDates();
						skipElement("dates");
						continue;

					// A null result means validation failed; the element is skipped, so none of
					// its dates or children are parsed.
					case "event":
						currentEvent = parseEvent();
						if (currentEvent == null) {
							Log.w("EventParser", "failed to parse event");
							skipElement("event");
							continue;
						}
						break;

					case "links":
						eventLinks = parseLinks();
						skipElement("links");
						continue;


					case "teasertext":
						String text = readText("teasertext");
						if (!AppUtils.isEmpty(text)) {
							currentEvent.setTeaserText(text);
						}
						continue;

					case "infotext":
						text = readText("infotext");
						if (!AppUtils.isEmpty(text)) {
							currentEvent.setInfoText(text);
						}
						continue;

					case "events":
						// Read at the root events element, so the prefix applies to every event
						// and date that follows.
						webrepBaseUrl = parser.getAttributeValue(null, "webrepBaseUrl");
                        if (webrepBaseUrl == null) webrepBaseUrl = "";
                        break;
				}
			} else if (isEndTag("event")) {
				try {
					saveEvent();
					markSameNameDatesDefault();
					eventCount++;
				} finally {
					clearEventState();
				}
			}

			parser.next();
		}
	}

	/**
	 * Marks every date as default when there are several dates and each one has exactly the
	 * event's name. For example, an event "Expo" with two dates named "Expo" marks both, while one
	 * date named "Workshop" marks none. A single date returns early.
	 */
	private void markSameNameDatesDefault() {
		String firstName = currentEvent.getName();

		if (currentEvent.getDates().size() == 1)
			return;

		// all dates must carry the event's name
		for (EventDate date : currentEvent.getDates()) {
			if (!date.getName().equals(firstName))
				return;
		}

		//mark dates default. this is done after 'saveEvent' for the all dates
		Observable.fromIterable(currentEvent.getDates()).subscribe(date -> markDateDefault(date))
				.dispose();
	}

	/**
	 * Shaped to fit the RxJava Consumer, whose accept may throw.
	 */
	private static void markDateDefault(EventDate date) throws Exception {
		date.setDefault(true);
	}

	private void clearDateState() {
		dateLocation = null;
		datePersons = null;
		dateCategories = null;
		dateLinks = null;
		dateExhibitors = null;
		dateAttachments = null;
		channel = null;
	}

	private void clearEventState() {
		currentEvent = null;
		eventLocation = null;
		eventPersons = null;
		eventCategories = null;
		eventLinks = null;
		eventDates = null;
	}

	/**
	 * Reads one attachment element from its attributes; without a url it returns null and
	 * parseAttachments drops it.
	 */
	private RealmPageItem parseAttachment() {
		String url = parser.getAttributeValue(null, "url");
		String contentType = parser.getAttributeValue(null, "contentType");
		String title = parser.getAttributeValue(null, "title");
		String subtitle = parser.getAttributeValue(null, "subtitle");
		String position = parser.getAttributeValue(null, "order");
		String size = parser.getAttributeValue(null, "size");
		if (url == null) {
			return null;
		}
		RealmPageItem attachment = new RealmPageItem();
		attachment.setUrl(url);
		attachment.setContentType(contentType);
		attachment.setTitle(title);
		attachment.setSubtitle(subtitle);
		// Size and position are parsed in one try block. A missing or non-numeric size, for
		// example, makes parseInt throw before position is set, so both stay unset.
		try {
			attachment.setSize(Integer.parseInt(size));
			attachment.setPosition(Integer.parseInt(position));
		} catch (NumberFormatException e) {
		}

		return attachment;
	}

	/**
	 * Closes all twelve repositories built in createRepositories, including those that
	 * resetConfirmations leaves alone.
	 */
	private void closeRepositories() {
		eventRepo.close();
		eventDateRepo.close();
		exhibitorRepo.close();
		attachmentRepo.close();
		locationRepo.close();
		sharedRepo.close();
		categoryRepo.close();
		personRepo.close();
		personLinkRepo.close();
		functionRepo.close();
		linkRepo.close();
		channelRepo.close();
	}


	/**
	 * An explicit orderKey attribute wins; otherwise the sort key is derived from the name.
	 */
	private void fillEventSortKey(Event event) {
		if (AppUtils.isEmpty(event.getSortKey())) {
			event.setSortKey(CategoryUtils.sortKey(event.getName()));
		}
	}

	private void fillEventDateSortKey(EventDate date) {
		if (AppUtils.isEmpty(date.getSortKey())) {
			date.setSortKey(CategoryUtils.sortKey(date.getName()));
		}
	}

	/**
	 * Builds one date from its start tag and children. The date is added to eventDates and linked
	 * to currentEvent before its children are parsed, so date categories can bind to it. The loop
	 * then runs until it reaches a tag named "date"; since the start tag has already been passed,
	 * that is the closing tag.
	 */
	private void parseEventDate() throws XmlPullParserException, IOException {

		dateLocation = new StandLink();
		EventDate eventDate = new EventDate();
		try {
			parseEventDateAttributes(eventDate);
		} catch (Exception e) {
			Log.e("EventParser", "Error parsing event date", e);
		}
		// Added even when attribute parsing failed, so a date with a missing id or name is still
		// saved.
		eventDates.add(eventDate);
		eventDate.setEvent(currentEvent);

		// Steps past the date's start tag, so the loop condition does not stop at once on this
		// same tag.
		parser.next();

		while (!"date".equals(parser.getName())) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				String tagName = parser.getName();
				switch (tagName) {
					case "persons":
						datePersons = parsePersons();
						skipElement("persons");
						break;

					case "cats":
						dateCategories = parseCategories(EntityType.EVENTDATE);
						skipElement("cats");
						break;

					case "orgas":
						dateExhibitors = parseExhibitors();
						skipElement("orgas");
						break;

					case "links":
						dateLinks = parseLinks();
						skipElement("links");
						break;

					case "attachments":
						dateAttachments = parseAttachments();
						skipElement("attachments");
						break;

					case "teasertext":
						String text = readText("teasertext");
						if (!AppUtils.isEmpty(text)) {
							eventDate.setTeaserText(text);
						}
						break;

					case "infotext":
						text = readText("infotext");
						if (!AppUtils.isEmpty(text)) {
							eventDate.setInfoText(text);
						}
						break;

					// Tags not handled here are stepped over; their content is then walked as
					// ordinary pull events.
					default:
						parser.next();
				}

			} else
				parser.next();
		}

		saveEventDate(eventDate);
		eventCount++;
	}

	/**
	 * The id is set first, so warnings and validation during the attribute loop can refer to it.
	 */
	private void parseEventDateAttributes(EventDate eventDate) throws Exception {
		eventDate.setId(parser.getAttributeValue(null, "id"));

		// A fresh location collects this date's location attributes before the fallback check.
		dateLocation = new StandLink();
		int c = parser.getAttributeCount();
		for (int i = 0; i < c; i++) {
			applyEventDateAttribute(eventDate, parser.getAttributeName(i), parser.getAttributeValue(i));
		}

		//if seminar has no location
		if (AppUtils.isBlank(dateLocation.getName()))
			dateLocation = eventLocation;

		fillEventDateSortKey(eventDate);
		validateEventDate(eventDate);
	}

	/**
	 * nextTag moves to the first child; the loop runs while that child is a date start tag,
	 * calling skipElement after each date before testing for the next one.
	 */
	private void parseEventDates() throws XmlPullParserException, IOException {
		eventDates = new RealmList<>();
		parser.nextTag();

		while (isStartTag("date")) {
			parseEventDate();
			skipElement("date");
		}
	}

	/**
	 * Parses each cat child into a binding and drops those that parseCategory rejects.
	 */
	private RealmList<CategoryBinding> parseCategories(EntityType categoryType) throws IOException, XmlPullParserException {
		RealmList<CategoryBinding> categories = new RealmList<>();
		parser.nextTag();
		while (isStartTag("cat")) {
			CategoryBinding category = parseCategory(categoryType);
			if (category != null) {
				categories.add(category);
			}
			skipElement("cat");
		}
		return categories;
	}


	/**
	 * Binds a category to the current event or to the most recently added date, depending on the
	 * type. It returns null for other types, for a missing idref, or for an id not found among
	 * categories of that entity type.
	 */
	private CategoryBinding parseCategory(EntityType categoryType) {
		Entity entity;
		final String entityName;
		if (categoryType == EntityType.EVENT) {
			entityName = "event";
			entity = currentEvent;
		} else if (categoryType == EntityType.EVENTDATE) {
			entityName = "event data";
			entity = eventDates.get(eventDates.size() - 1);

		} else {
			Log.w("EventParser", "invalid categoryType: " + categoryType);
			return null;
		}
		String category = parser.getAttributeValue(null, "idref");
		if (category == null) {
			Log.e("EventParser", "null categoryId on " + entityName + " " + entity.getId());
			return null;
		}
		// The predicate limits the lookup to categories whose entity type equals the requested
		// one, so an event category id does not match a date category.
		InterestCategory interestCategory = sharedRepo.findCategory(category, (c) -> matchesCategoryType(categoryType, c));
		if (interestCategory == null) {
			Log.w("EventParser", "unknown category for " + entityName + " '" + entity.getId() + "', category: " + category);
			return null;
		}
		interestCategory.setEntityType(categoryType);
		// Missing or any value other than "false" gives a direct binding.
		boolean direct = !"false".equals(parser.getAttributeValue(null, "direct"));
		CategoryBinding categoryBinding = new CategoryBinding();
		categoryBinding.setCategory(interestCategory);
		categoryBinding.setEntityId(entity.getId());
		categoryBinding.setDirect(direct);
		return categoryBinding;
	}

	private static boolean matchesCategoryType(EntityType categoryType, InterestCategory c) throws Exception {
		return c.getEntityType() == categoryType;
	}

	/**
	 * Parses person children; bindings that parsePerson rejects are dropped.
	 */
	private RealmList<PersonBinding> parsePersons() throws XmlPullParserException, IOException {

		RealmList<PersonBinding> persons = new RealmList<>();
		parser.nextTag();
		while (isStartTag("person")) {
			PersonBinding link = parsePerson();
			if (link != null) {
				persons.add(link);
			}
			skipElement("person");
		}
		return persons;
	}

	private Event parseEvent() {
		Event event = new Event();
		eventLocation = new StandLink();
		try {
			parseEventAttributes(event);
			fillEventSortKey(event);
			if (eventLocation.getName() == null) {
				eventLocation = null;
			}
			return event;
		} catch (Exception e) {
			Log.e("EventParser", "Error parsing event", e);
		}
		return null;
	}

	private void parseEventAttributes(Event event) throws Exception {
		event.setId(parser.getAttributeValue(null, "id"));
		int c = parser.getAttributeCount();
		for (int i = 0; i < c; i++) {
			applyEventAttribute(event, parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		validateEvent(event);
	}

	/**
	 * Both a known person and a known function are required. An unknown id returns null at once,
	 * and a missing attribute is caught by the final check. Warnings name the current event, even
	 * for persons of a date.
	 */
	private PersonBinding parsePerson() throws XmlPullParserException, IOException {

		PersonBinding personLink = new PersonBinding();

		for (int i = 0, c = parser.getAttributeCount(); i < c; i++) {
			String n = parser.getAttributeName(i);

			switch (n) {
				case "idref": //person
					String idref = parser.getAttributeValue(i);
					ProfileEntity person = personRepo.findPerson(idref);
					if (person == null) {
						Log.w("EventParser", "unknown person for event '" + currentEvent.getRealmId() + "', person: " + idref);
						return null;
					} else {
						personLink.setPerson(person);
					}
					break;

				case "functionidref":
					String functionIdref = parser.getAttributeValue(i);
					PersonGroup function = functionRepo.findFunction(functionIdref);
					if (function == null) {
						Log.w("EventParser", "unknown person function for event '" + currentEvent.getRealmId() + "', person function: " + functionIdref);
						return null;
					} else {
						personLink.setFunction(function);
					}
					break;

				default:
					Log.w("EventParser", "Unknown XML attribute name for person link: " + n);
					break;
			}
		}
		if (personLink.getPerson() == null || personLink.getFunction() == null) {
			return null;
		}
		return personLink;
	}


	/**
	 * Parses link children, keeping only links that carry type, url and text.
	 */
	private RealmList<RealmLink> parseLinks() throws IOException, XmlPullParserException {
		parser.nextTag();

		RealmList<RealmLink> links = new RealmList<>();

		while (isStartTag("link")) {
			RealmLink link = parseLink();
			if (link != null) {
				links.add(link);
			}
			skipElement("link");
		}
		return links;
	}

	private RealmLink parseLink() {
		RealmLink link = new RealmLink();
		String type;

		for (int i = 0, c = parser.getAttributeCount(); i < c; i++) {
			String n = parser.getAttributeName(i);

			switch (n) {
				// "type" and "typ" are both accepted for the link type; if both appear, the later
				// one wins.
				case "type":
				case "typ":
					type = parser.getAttributeValue(i);
					link.setType(type);
					break;

				case "text":
					link.setText(parser.getAttributeValue(i));
					break;

				case "url":
					link.setUrl(parser.getAttributeValue(i));
					break;

				default:
					Log.w("EventParser", "Unknown event XML attribute name for Event link: " + n);
			}
		}

		//required attributes
		if (link.getType() == null ||
				link.getUrl() == null ||
				link.getText() == null) {
			return null;
		}
		return link;
	}

	/**
	 * Collects exhibitors referenced by orga children; references that find no exhibitor are
	 * dropped.
	 */
	private RealmList<Exhibitor> parseExhibitors() throws IOException, XmlPullParserException {
		parser.nextTag();
		RealmList<Exhibitor> exhibitorIds = new RealmList<>();
		while (isStartTag("orga")) {
			final Exhibitor entity = parseExhibitorRef();
			if (entity != null) {
				exhibitorIds.add(entity);
			}
			skipElement("orga");
		}
		return exhibitorIds;
	}

	private Exhibitor parseExhibitorRef() throws IOException, XmlPullParserException {
		parser.nextTag();
		for (int i = 0, c = parser.getAttributeCount(); i < c; i++) {
			String n = parser.getAttributeName(i);
			// Returns at the first idref, so any later attributes are not examined.
			if (n.equals("idref")) {
				String id = parser.getAttributeValue(i);
				return exhibitorRepo.findByRealmId(id);
			} else {
				Log.w("EventParser", "Unknown attribute name for EventDate additionalExhibitors: " + n);
			}
		}
		return null;
	}


	/**
	 * Parses attachment children of a date; entries without a url are dropped.
	 */
	private RealmList<RealmPageItem> parseAttachments() throws IOException, XmlPullParserException {
		parser.nextTag();

		RealmList<RealmPageItem> eventDateAttachments = new RealmList<>();

		while (isStartTag("attachment")) {
			RealmPageItem attachment = parseAttachment();
			if (attachment != null) {
				eventDateAttachments.add(attachment);
			}
			skipElement("attachment");
		}
		return eventDateAttachments;
	}

	/**
	 * Every repository shares the one Realm. Most are scoped to the event flag; the shared, person
	 * and function repositories are built without one.
	 */
	private void createRepositories() {
		eventRepo = EventQuery.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		eventDateRepo = EventDateQuery.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		exhibitorRepo = ExhibitorRepository.builder()
				.filter(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		attachmentRepo = MediaItemStore.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		locationRepo = LocationRepository.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		sharedRepo = Section.builder()
				.realm(realm)
				.build();
		categoryRepo = CategoryRepository.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		linkRepo = LinkManager.builder()
				.setDataSource(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		personLinkRepo = PersonBindingRepository.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		channelRepo = ChannelRepository.builder()
				.type(BitmaskFlag.EVENT)
				.realm(realm)
				.build();
		personRepo = PersonListData.builder().realm(realm).build();
		functionRepo = FunctionRepository.builder()
				.realm(realm)
				.build();
	}

	private void clearRepositories() {
		eventRepo.clear();
		eventDateRepo.clearAll();
		attachmentRepo.clear();
		locationRepo.clear();
		categoryRepo.clearAll();
		linkRepo.getUnconfirmedLinks();
		personLinkRepo.clearAll();
		channelRepo.clear();
	}

	/**
	 * Creates the channel on first use. clearDateState nulls it, so each date starts with a new
	 * channel.
	 */
	@NonNull
	private Channel getChannel() {
		if (channel == null) {
			channel = new Channel();
		}
		return channel;
	}

}
