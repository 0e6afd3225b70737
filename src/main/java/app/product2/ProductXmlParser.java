/*
 * Imports product records from an XML file into a Realm database. readProductsFromFile builds a
 * parser on the given Realm and passes the file stream to parseDocument. parseDocument creates the
 * stores, clears their confirmed flags, walks the document, runs the unconfirmed lookups and
 * closes every store. parseElements is one event loop: a product start tag builds currentProduct
 * from its attributes, and nested list elements fill the per-product fields. The product end tag
 * hands these to saveProduct, which stores them, attaches them to the product, builds its search
 * text and clears the fields. Since the pull parser and those fields are shared, a product's
 * children must sit between its start and end tags.
 */
package app.product2;

import android.util.Log;

import app.data.realm.MediaItemStore;
import app.data.realm.RealmPageItem;
import app.exhibitor.Exhibitor;
import app.product.Product;
import app.product.ProductRepository;
import app.res.AppGlobals;
import app.unconfirmed.UnconfirmedItem;
import app.unconfirmed.UnconfirmedStore;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import bradaro.Stand;
import bradaro.StandStore;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.CategoryUtils;

import category.CategoryBinding;
import category.CategoryRepository;
import app.entitytype.EntityType;
import model.InterestCategory;
import category.Section;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import trademark.Trademark;

import dordator.LinkManager;
import dordator.RealmLink;

import repository.BitmaskFlag;

import tags.Tag;
import tag.TagStore;

public class ProductXmlParser extends BaseXmlParser {

	/**
	 * Realm passed in by the caller; every store built in createRepositories uses it.
	 */
	private Realm realm;
	/**
	 * Static, so it is shared across instances; reset to zero on each readProductsFromFile call
	 * and raised once per product end tag.
	 */
	private static int parsedCount;

	private LinkManager linkRepository;
	private CategoryRepository categoryRepository;
	private MediaItemStore mediaRepository;
	private ProductRepository productRepository;
	private StandStore standManager;
	private Section categoryManager;
	private TagStore tagRepository;
	private UnconfirmedStore propertyRepository;

	/**
	 * Product being assembled between a product start tag and its end tag; null again once
	 * saveProduct has run.
	 */
	private Product currentProduct;
	/**
	 * Each per-product list is set by its handler in parseElements and stays null for a product
	 * that lacks that element.
	 */
	private RealmList<CategoryBinding> productCategories;

	private RealmList<Stand> productStands;
	private RealmList<RealmLink> productLinks;
	private RealmList<RealmPageItem> productMediaList;
	private RealmList<Tag> productTags;
	private RealmList<UnconfirmedItem> productProperties;

	/**
	 * Private; instances are created only by readProductsFromFile.
	 */
	private ProductXmlParser(final Realm realm) {
		this.realm = realm;
	}

	private RealmPageItem parseMediaItem() {
		String url = parser.getAttributeValue(null, "url");
		String thumb = parser.getAttributeValue(null, "thumbnailUrl");
		String contentType = parser.getAttributeValue(null, "contentType");
		String title = parser.getAttributeValue(null, "title");
		String subtitle = parser.getAttributeValue(null, "subtitle");
		String order = parser.getAttributeValue(null, "order");
		String size = parser.getAttributeValue(null, "size");
		if (url == null) {
			return null;
		}
		RealmPageItem mediaItem = new RealmPageItem();
		mediaItem.setUrl(url);
		mediaItem.setThumbnailUrl(thumb);
		if (contentType != null) {
			mediaItem.setContentType(contentType);
		} else {
			mediaItem.setContentType("image/*");
		}
		mediaItem.setTitle(title);
		mediaItem.setSubtitle(subtitle);
		try {
			// Size and order are parsed separately, so a missing or non-numeric value leaves only
			// that field at its default. With size "12" and order "x", size becomes 12 and order keeps its default.
			// Integer.parseInt(null) also throws NumberFormatException.
			mediaItem.setSize(Integer.parseInt(size));
		} catch (NumberFormatException e) {

		}
		try {
			mediaItem.setPosition(Integer.parseInt(order));
		} catch (NumberFormatException e) {

		}
		return mediaItem;
	}

	/**
	 * Returns null on any exception, including the one from validateProduct, so parseElements can
	 * skip just this product element instead of aborting the file.
	 */
	private Product parseProduct() {
		Product product = new Product();
		try {
			parseProductAttributes(product);
			// Runs after the attributes have been applied, so the name is already set when it is
			// used as the fallback order key.
			ensureOrderKey(product);
			return product;
		} catch (Exception e) {
			Log.e("ProductParser", "Error parsing product", e);
			return null;
		}
	}

	/**
	 * The id is read by name first. The loop then passes every attribute to applyProductAttribute,
	 * which ignores id and unknown names. Validation runs last so that it sees the name set in the
	 * loop.
	 */
	private void parseProductAttributes(Product product) throws Exception {
		product.setRealmId(parser.getAttributeValue(null, "id"));
		int count = parser.getAttributeCount();
		for (int i = 0; i < count; ++i) {
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			applyProductAttribute(product, name, value);
		}
		validateProduct(product);
	}

	/**
	 * Moves to the first child tag, then collects consecutive cat elements until a tag that is not
	 * a cat start tag. Entries that cannot be resolved are left out.
	 */
	private RealmList<CategoryBinding> parseCategories() throws IOException, XmlPullParserException {
		RealmList<CategoryBinding> newProductCategories = new RealmList<>();
		parser.nextTag();
		while (isStartTag("cat")) {
			CategoryBinding categoryBinding = parseCategory();
			if (categoryBinding != null) {
				newProductCategories.add(categoryBinding);
			}
			// Runs for dropped entries too, so each iteration moves past its cat element whether
			// or not the entry was kept.
			skipElement("cat");
		}
		return newProductCategories;
	}

	/**
	 * The pattern has no seconds or zone. Text that does not match leaves the current time of the
	 * call as the result, and only a warning is logged.
	 */
	private Date parseDate(String dateText) {
		Date newDate = new Date();
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
			newDate = df.parse(dateText);
		} catch (Exception e) {
			Log.w("ProductParser", "Could not parse the date for product. Reason: " + e);
		}
		return newDate;
	}

	/**
	 * Input is decoded as UTF-8 through a Reader, so the document's own encoding declaration is
	 * not used for decoding. Flags are cleared before parsing and the unconfirmed lookups run only
	 * after a full parse, while closeRepositories runs even when parsing throws.
	 */
	private void parseDocument(InputStream stream) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		parser = factory.newPullParser();
		BufferedReader br = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 4096);
		parser.setInput(br);

		createRepositories();
		disableChangeTracking();

		try {
			parseElements();

			loadRepositories();
		} finally {
			closeRepositories();
		}
	}

	/**
	 * Only looks up an existing Stand by standrefid and never creates one; a missing or unknown
	 * reference yields null, which parseStands drops.
	 */
	private Stand parseStand() {
		String standRefId = parser.getAttributeValue(null, "standrefid");
		if (standRefId == null) { //entry has no stand (standrefid attribute not set)
			Log.e("ProductParser", "null stand on product " + currentProduct.getRealmId());
			return null;
		}
		Stand stand = standManager.findStand(standRefId);
		if (stand == null) {
			Log.w("ProductParser", "unknown stand on product '" + currentProduct.getRealmId() + "', stand: " + standRefId);
		}

		return stand;
	}

	/**
	 * Same pattern as parseCategories, here for stand elements.
	 */
	private RealmList<Stand> parseStands() throws IOException, XmlPullParserException {
		RealmList<Stand> newProductStands = new RealmList<>();
		parser.nextTag();
		while (isStartTag("stand")) {
			Stand stand = parseStand();
			if (stand != null) {
				newProductStands.add(stand);
			}
			skipElement("stand");
		}
		return newProductStands;
	}

	/**
	 * Unlike the other lists, every property element is kept, because parseProperty never returns
	 * null; attributes it does not know are only logged.
	 */
	private RealmList<UnconfirmedItem> parseProperties() throws XmlPullParserException, IOException {
		RealmList<UnconfirmedItem> newProperties = new RealmList<>();
		parser.nextTag();
		while (isStartTag("property")) {
			UnconfirmedItem property = parseProperty();
			newProperties.add(property);
			skipElement("property");
		}
		return newProperties;
	}

	/**
	 * A tag element without a name attribute gives null and is left out by parseTags.
	 */
	private Tag parseTag() throws XmlPullParserException, IOException {
		String tagName = parser.getAttributeValue(null, "name");
		if (tagName == null) {
			return null;
		}
		Tag tag = new Tag();
		tag.setName(tagName);
		return tag;
	}

	private RealmList<Tag> parseTags() throws XmlPullParserException, IOException {
		RealmList<Tag> newProductTags = new RealmList<>();
		parser.nextTag();
		while (isStartTag("tag")) {
			Tag tag = parseTag();
			if (tag != null) {
				newProductTags.add(tag);
			}
			skipElement("tag");
		}
		return newProductTags;
	}

	/**
	 * Returns true both when the file does not exist, since there is nothing to import, and after
	 * a full parse. Returns false on I/O or XML errors. Other runtime exceptions are not caught
	 * here.
	 */
	public static boolean readProductsFromFile(String filename, Realm realm) {
		ProductXmlParser parser = new ProductXmlParser(realm);
		parsedCount = 0;

		InputStream stream = null;
		try {
			File f = new File(filename);
			if (!f.exists()) {
				return true;
			}

			stream = new FileInputStream(f);
			stream = AppUtils.wrapStream(stream);

			parser.parseDocument(stream);
			stream.close();
			return true;
		} catch (IOException | XmlPullParserException e) {
			Log.e(AppUtils.logTag, "readAllProductsFromFile: " + e);
			e.printStackTrace();
			return false;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e(AppUtils.logTag, "cannot close inputstream: " + e);
				}
			}
		}
	}

	/**
	 * Clears the confirmed flag in the six product-source stores before parsing; the stand store
	 * and the category section are not touched.
	 */
	private void disableChangeTracking() {
		productRepository.setConfirmedForAll(false);
		categoryRepository.setAllConfirmed(false);
		mediaRepository.setAllConfirmed(false);
		tagRepository.setAllConfirmed(false);
		linkRepository.setConfirmationForAll(false);
		propertyRepository.setAllConfirmed(false);
	}

	/**
	 * Unhandled names, id among them, fall through with no effect. The name is unescaped, orderkey
	 * is normalised by toOrderKey, and type is resolved only among categories whose entity type is
	 * PRODUCT. An unknown type sets the category to null and logs a warning.
	 */
	private void applyProductAttribute(Product product, String attrib, String value) {
		if ("name".equals(attrib)) {
			value = AppUtils.unescapeText(value);
			product.setName(value);
		} else if ("orderkey".equals(attrib)) {
			value = CategoryUtils.toOrderKey(value);
			product.setOrderKey(value);
		} else if ("logo".equals(attrib)) {
			product.setLogo(value);
		} else if ("backgroundimage".equals(attrib)) {
			product.setBackgroundImage(value);
		} else if ("type".equals(attrib)) {
			if (value != null) {
				InterestCategory foundCat = categoryManager.findCategory(value, productCategory -> isProductType(productCategory));
				if (foundCat == null) {
					Log.w("ProductParser", "Unknown category while parsing Product type: " + value);
				}
				product.setCategory(foundCat);
			}
		} else if ("showFrom".equals(attrib)) {
			if (value != null) {
				product.setShowFrom(parseDate(value));
			}
		} else if ("showUntil".equals(attrib)) {
			if (value != null) {
				product.setShowUntil(parseDate(value));
			}
		}
	}

	/**
	 * Throws when the id or the name is missing; parseProduct catches this and returns null.
	 */
	private void validateProduct(Product product) throws Exception {
		String name = product.getName();
		if (product.getRealmId() == null || name == null) {
			String message = String.format("Invalid product: [id: %s] [name: %s]", product.getRealmId(), name);
			throw new Exception(message);
		}
	}

	/**
	 * Child lists are stored first, then attached to the product before saveOne. Stands are set
	 * only on the instance saveOne returns, and the search text is built from it. The finally
	 * block clears the fields even on failure, so the next product starts empty.
	 */
	private void saveProduct() {
		try {
			categoryRepository.saveCategories(productCategories);
			mediaRepository.saveMediaItems(productMediaList);
			linkRepository.saveLinks(productLinks);
			tagRepository.saveTags(productTags);
			propertyRepository.saveAll(productProperties);

			currentProduct.setCategories(productCategories);
			currentProduct.media = productMediaList;
			currentProduct.setLinks(productLinks);
			currentProduct.setTags(productTags);
			currentProduct.setProperties(productProperties);
			// The returned instance replaces currentProduct, and the remaining writes go to it.
			currentProduct = productRepository.saveOne(currentProduct);
			currentProduct.setStands(productStands);

			updateSearchText(currentProduct);
		} finally {
			clearReferences();
		}
	}

	/**
	 * Name and tag names are always included. Subtitle and code, category names, session exhibitor
	 * names and ticket trademark names are each added only when their search switch is on.
	 * Example: if tokenize gives ["Blue","Pump"] for the name and ["Water"] for one tag, with all
	 * switches off, the result is "blue;pump;water;".
	 */
	private void updateSearchText(Product product) {
		StringBuilder searchText = new StringBuilder();
		// The list returned by tokenize is added to later, so it must allow additions.
		List<String> words = CategoryUtils.tokenize(product.getName());
		for (Tag t : product.getTags()) {
			words.addAll(CategoryUtils.tokenize(t.getName()));
		}
		if (AppGlobals.getCache().getSearchConfig().isProductSearchEnabled()) {
			words.addAll(CategoryUtils.tokenize(product.getSubtitle()));
			words.addAll(CategoryUtils.tokenize(product.getCode()));
		}
		if (AppGlobals.getCache().getSearchConfig().isCategorySearchEnabled()) {
			for (CategoryBinding cb : product.getCategories()) {
				words.addAll(CategoryUtils.tokenize(cb.getInterestCategory().getName()));
			}
		}
		if (AppGlobals.getCache().getSearchConfig().isExhibitorSearchEnabled()) {
			for (Exhibitor exhibitor : product.getSessions()) {
				words.addAll(CategoryUtils.tokenize(exhibitor.getName()));
			}
		}
		if (AppGlobals.getCache().getSearchConfig().isTrademarkSearchEnabled()) {
			for (Trademark ticket : product.getTickets()) {
				words.addAll(CategoryUtils.tokenize(ticket.getName()));
			}
		}
		for (String word : words) {
			// Every word, the last one included, gets a trailing ';'.
			searchText.append(word.toLowerCase(Locale.ENGLISH)).append(";");
		}
		product.setSearchText(searchText.toString());
	}

	private void clearReferences() {
		currentProduct = null;
		productCategories = null;
		productMediaList = null;
		productLinks = null;
		productStands = null;
		productTags = null;
		productProperties = null;
	}

	/**
	 * Closes all eight stores, including the stand store and the category section that were never
	 * given a data source.
	 */
	private void closeRepositories() {
		productRepository.close();
		categoryManager.close();
		categoryRepository.close();
		mediaRepository.close();
		tagRepository.close();
		linkRepository.close();
		standManager.close();
		propertyRepository.close();
	}

	/**
	 * Elements not listed in the switch, and text events, are passed over by the next call at the
	 * bottom. When a product fails to parse, skipElement is called on it so that its children are
	 * not handled.
	 */
	private void parseElements() throws IOException, XmlPullParserException {
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				// sub-elements that were consumed continue without advancing the parser
				switch (parser.getName()) {
					// Uses break rather than continue, so next moves from the product start tag
					// into its children.
					case "product":
						currentProduct = parseProduct();
						if (currentProduct == null) {
							Log.w("ProductParser", "failed to parse product");
							skipElement("product");
							continue;
						}
						break;
					case "productMedia":
						productMediaList = parseMediaList();
						skipElement("productMedia");
						continue;
					case "cats":
						productCategories = parseCategories();
						skipElement("cats");
						continue;
					// The title is stored only when the description is non-empty. The title is
					// unescaped, and the description is stored as readText returns it.
					case "description": {
						String title = parser.getAttributeValue(null, "title");
						String description = readText("description");
						if (!AppUtils.isEmpty(description)) {
							if (title != null) {
								title = AppUtils.unescapeText(title);
								currentProduct.setTitle(title);
							}

							currentProduct.setDescription(description);
						}
						continue;
					}
					case "customdata": {
						String customData = readText("customdata");
						if (!AppUtils.isEmpty(customData)) {
							currentProduct.setCustomData(customData);
						}
						continue;
					}
					case "stands":
						productStands = parseStands();
						skipElement("stands");
						continue;
					case "links":
						productLinks = parseLinks();
						skipElement("links");
						continue;
					case "properties":
						productProperties = parseProperties();
						skipElement("properties");
						continue;
					case "tags":
						productTags = parseTags();
						skipElement("tags");
						continue;
				}
			} else if (isEndTag("product")) {
				saveProduct();
				parsedCount++;
			}
			parser.next();
		}
	}

	/**
	 * Copies url, text and type and logs any other attribute; parseLinks keeps the link only if
	 * all three are set.
	 */
	private RealmLink parseLink() {
		RealmLink link = new RealmLink();
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			switch (name) {
				case "url":
					link.setUrl(parser.getAttributeValue(i));
					break;
				case "text":
					link.setText(parser.getAttributeValue(i));
					break;
				case "type":
					link.setType(parser.getAttributeValue(i));
					break;
				default:
					Log.w("ProductParser", "Unknown attribute name for Product link: " + name);
					break;
			}
		}
		return link;
	}

	/**
	 * Maps name to title, value to subtitle and orderkey to comment.
	 */
	private UnconfirmedItem parseProperty() {
		UnconfirmedItem property = new UnconfirmedItem();
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			String name = parser.getAttributeName(i);
			switch (name) {
				case "name":
					property.setTitle(parser.getAttributeValue(i));
					break;
				case "value":
					property.setSubtitle(parser.getAttributeValue(i));
					break;
				case "orderkey":
					property.setComment(parser.getAttributeValue(i));
					break;
				default:
					Log.w("ProductParser", "Unknown attribute name for Product property: " + name);
					break;
			}
		}
		return property;
	}

	private void ensureOrderKey(Product product) {
		if (AppUtils.isEmpty(product.orderKey)) {
			// Without an orderkey attribute, the order key is taken from the name.
			product.setOrderKey(CategoryUtils.toOrderKey(product.getName()));
		}
	}

	/**
	 * Runs the unconfirmed queries on the six product-source stores after a full parse; their
	 * results are not kept here.
	 */
	private void loadRepositories() {
		productRepository.findAllUnconfirmed();
		categoryRepository.loadCategories();
		mediaRepository.loadMediaItems();
		tagRepository.loadTags();
		linkRepository.getUnconfirmedLinks();
		propertyRepository.getUnconfirmed();
	}

	/**
	 * All stores share one Realm. Six are scoped to the PRODUCT source, the property store through
	 * withFlag, while the stand store and the category section have no source.
	 */
	private void createRepositories() {
		standManager = StandStore.builder().realm(realm).build();
		productRepository = ProductRepository.builder().setDataSource(BitmaskFlag.PRODUCT).realm(realm).build();
		categoryRepository = CategoryRepository.builder().setDataSource(BitmaskFlag.PRODUCT).realm(realm).build();
		mediaRepository = MediaItemStore.builder().setDataSource(BitmaskFlag.PRODUCT).realm(realm).build();
		tagRepository = TagStore.builder().setDataSource(BitmaskFlag.PRODUCT).realm(realm).build();
		linkRepository = LinkManager.builder().setDataSource(BitmaskFlag.PRODUCT).realm(realm).build();
		categoryManager = Section.builder().realm(realm).build();
		propertyRepository = UnconfirmedStore.builder().withFlag(BitmaskFlag.PRODUCT).realm(realm).build();
	}

	/**
	 * Used by parseCategory; it applies the same PRODUCT entity-type test as isProductType.
	 */
	private static boolean isProductCategory(InterestCategory category) throws Exception {
		return category.getEntityType() == EntityType.PRODUCT;
	}

	private static boolean isProductType(InterestCategory category) throws Exception {
		return category.getEntityType() == EntityType.PRODUCT;
	}

	/**
	 * A missing idref or a category that is not a known product category gives null, and the entry
	 * is dropped. direct is true unless the attribute is exactly "false", so a missing value or
	 * "FALSE" both give true.
	 */
	private CategoryBinding parseCategory() {
		String categoryId = parser.getAttributeValue(null, "idref");
		if (categoryId == null) { //empty category reference
			Log.e("ProductParser", "null productCategoryId on product " + currentProduct.getRealmId());
			return null;
		}

		InterestCategory cat = categoryManager.findCategory(categoryId, productCategory -> isProductCategory(productCategory));
		if (cat == null) {
			Log.w("ProductParser", "unknown category for product '" + currentProduct.getRealmId() + "', category: " + categoryId);
			return null;
		}

		boolean direct = !"false".equals(parser.getAttributeValue(null, "direct"));
		CategoryBinding cb = new CategoryBinding();
		cb.setInterestCategory(cat);
		cb.setProductId(currentProduct.getRealmId());
		cb.setDirect(direct);
		return cb;
	}

	/**
	 * Keeps only links that have a url, a text and a type, reading consecutive link elements from
	 * the first child tag onward.
	 */
	private RealmList<RealmLink> parseLinks() throws IOException, XmlPullParserException {
		parser.nextTag();
		RealmList<RealmLink> newLinks = new RealmList<>();
		while (isStartTag("link")) {
			RealmLink link = parseLink();
			if (link.getUrl() != null && link.getText() != null && link.getType() != null) {
				newLinks.add(link);
			}
			skipElement("link");
		}
		return newLinks;
	}

	/**
	 * Reads consecutive media elements from the first child tag onward; items without a url are
	 * dropped.
	 */
	private RealmList<RealmPageItem> parseMediaList() throws IOException, XmlPullParserException {
		RealmList<RealmPageItem> newProductMedias = new RealmList<>();
		parser.nextTag();
		while (isStartTag("media")) {
			RealmPageItem mediaItem = parseMediaItem();
			if (mediaItem != null) {
				newProductMedias.add(mediaItem);
			}
			skipElement("media");
		}
		return newProductMedias;
	}
}
