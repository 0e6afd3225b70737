/*
 * Assembles a hall-plan URL for one target. build clears the per-call fields, appends "&target="
 * to the base URL, and hands off to appendMarks. appendMarks gathers mark objects in a fixed
 * order: selected, whereami, favorite, scheduled, visited, entries, exits, group. The
 * repository-backed marks are read inside one try-with-resources block, which closes the
 * ExhibitorRepository before the array string is joined. Each source yields either a comma-joined
 * id string or null, and null sources are dropped. The public id helpers can also be called alone
 * with a repository the caller owns.
 */
package app.obrevo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.entity.ArticleEntity;
import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;
import bradaro.Stand;
import bradaro.StandBinding;
import app.navigation.GraphNode;
import app.res.AppGlobals;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import util.CategoryUtils;
import model.EntityKind;

/**
 * Builds a hall plan URL with a "markedstands" parameter: an array of {"stands","markType"}
 * objects, each with comma-separated hall/stand id pairs. The fields are per-call state that
 * build resets, so one instance must not serve two builds at the same time.
 */
public class MarkedStandsQuery {

    private String query;
    private boolean hasParts;
    private String url;

    /**
     * Writes a comma before every value after the first; a null value is skipped without touching
     * the comma state. It relies on reset having cleared hasParts.
     */
    private void appendPart(String value) {
        if (value != null) {
            if(hasParts) {
                query += ",";
            }
            query += value;
            hasParts = true;
        }
    }

    private void appendMarks(String target, String selected, String wai, Set<String> expandedIds, ArticleEntity overviewGroup) {
        List<String> parts = new ArrayList<>();
        String selectedPart = selectedPart(target, selected);
        if (selectedPart != null) {
            parts.add(selectedPart);
        }
        String waiPart = whereAmIPart(target, wai);
        if (waiPart != null) {
            parts.add(waiPart);
        }

        String entriesPart;
        String exitsPart;

        try (ExhibitorRepository repository = ExhibitorRepository.builder().build()) {
            String favoritePart = favoritePart(repository);
            if (favoritePart != null) {
                parts.add(favoritePart);
            }
            String scheduledPart = scheduledPart(repository, overviewGroup == null ? null : overviewGroup.date);
            if (scheduledPart != null) {
                parts.add(scheduledPart);
            }
            String visitedPart = visitedPart(repository);
            if (visitedPart != null) {
                parts.add(visitedPart);
            }
            entriesPart = entriesPart(overviewGroup);
            if (entriesPart != null) {
                parts.add(entriesPart);
            }
            exitsPart = exitsPart(overviewGroup);
            if (exitsPart != null) {
                parts.add(exitsPart);
            }
            String groupPart = groupPart(repository, expandedIds);
            if (groupPart != null) {
                parts.add(groupPart);
            }
        }
        // With no parts, the URL stays base plus "&target=X" and has no markedstands parameter.
        // Example: target "H1" with selected "S5", and every other source null, appends
        // &markedstands=[{"stands":"H1,S5","markType":"selected"}].
        if (!parts.isEmpty()) {
            query = "&markedstands=[";
            for (String s : parts) {
                appendPart(s);
            }
            query += "]";
            url += query;
        }
    }

    private String entriesPart(ArticleEntity editionGroup) {
        return nonEmptyMarkPart(overviewPart(editionGroup), "entries");
    }

    private String groupPart(ExhibitorRepository repository, Set<String> expandedIds) {
        String exhibitorGroupIds = groupIds(repository, expandedIds);
        if (!AppUtils.isEmpty(exhibitorGroupIds)) {
            return markPart(exhibitorGroupIds, "group");
        }
        return null;
    }

    private String exitsPart(ArticleEntity editionGroup) {
        return nonEmptyMarkPart(exitOverviewPart(editionGroup), "exits");
    }

    private String favoritePart(ExhibitorRepository repository) {
        return nonEmptyMarkPart(favoriteIds(repository), "favorite");
    }

    /**
     * Resolves exhibitor ids to their stands and emits one "hall,stand" pair per stand binding.
     * Every non-alphanumeric character in a hall code becomes "_", and a missing code becomes "_".
     * For example, hall "A-1" with stand "s42" gives "A_1,s42". An empty id array skips the Realm
     * query. When no bindings are found, the result is null rather than "".
     */
    private String collectIds(String[] apiIds, ExhibitorRepository repository) {
        final List<Exhibitor> all;
        if (apiIds.length > 0) {
            all = repository.getRealm().where(Exhibitor.class).in("realmId", apiIds).findAll();
        } else {
            all = Collections.emptyList();
        }

        List<String> entityIds = new ArrayList<>();

        for(Exhibitor exhibitor : all) {
            for(StandBinding binding : exhibitor.getStandBindings()) {
                Stand stand = binding.getStand();
                String key = stand.getHall().getCode();
                if (key == null) {
                    key = "_";
                }
                final String fullId = key.replaceAll("[^A-Za-z0-9]", "_") + "," + stand.getRealmId();
                entityIds.add(fullId);
            }
        }

        if(!entityIds.isEmpty()) {
            return AppUtils.join(",", entityIds);
        }

        return null;
    }

    private String scheduledPart(ExhibitorRepository repository, Date editionTime) {
        return nonEmptyMarkPart(scheduledIds(repository, editionTime), "scheduled");
    }

    /**
     * Produces {"stands":"<ids>","markType":"<type>"}; a null id string gives null, so callers can
     * drop the mark.
     */
    private String markPart(String standIds, String markType) {
        return standIds != null ? "{\"stands\":\""+standIds+"\",\"markType\":\""+markType+"\"}" : null;
    }

    private String selectedPart(String target, String selected) {
        return selected != null ? markPart(target + "," + selected, "selected") : null;
    }

    private String visitedPart(ExhibitorRepository repository) {
        return nonEmptyMarkPart(visitedIds(repository), "visited");
    }

    /**
     * Emits two objects for the same target/wai pair, a whereami mark and a selected mark, joined
     * by a comma so they become two array entries. When selected is also given, the array holds
     * two selected marks.
     */
    private String whereAmIPart(String target, String wai) {
        if (wai != null) {
            String markPart = markPart(target + "," + wai, "whereami");
            String selectedPart = markPart(target + "," + wai, "selected");
            return markPart + "," + selectedPart;
        }
        return null;
    }

    /**
     * build overwrites url right after this call, and appendMarks rebuilds query only when there
     * are parts.
     */
    private void reset() {
        hasParts = false;
        url = "";
        query = null;
    }

    /**
     * Ids that AppUtils.isEmpty rejects, such as the "" returned by the overview helpers, yield
     * null, so that mark type is omitted.
     */
    private String nonEmptyMarkPart(String ids, String type) {
        return !AppUtils.isEmpty(ids) ? markPart(ids, type) : null;
    }

    /**
     * Returns the pair "overview,overview__<id>". The id is the group's selected entry id or,
     * failing that, the id of the entrance-graph node found for the group's entity id. A null
     * group or a missing node gives "".
     */
    public String overviewPart(@Nullable ArticleEntity editionGroup) {
        if (editionGroup == null) {
            return "";
        }
        if (editionGroup.selectedEntryId != null) {
            return "overview,overview__" + editionGroup.selectedEntryId;
        } else {
            final GraphNode overviewEdition = AppGlobals.getCache().getRoutingModel().getEntranceGraph().findNode(editionGroup.getEntityId());
            if(overviewEdition == null) {
                return "";
            }
            return "overview,overview__" + overviewEdition.getId();
        }
    }

    /**
     * Finds stands whose exhibitors carry any of the expanded category ids and formats them as
     * collectIds does. Each pair is appended with a leading comma, then the first character is
     * cut, so ",A_1,s42,B,s7" becomes "A_1,s42,B,s7". An empty set, or no matching stands, gives
     * null.
     */
    public String groupIds(ExhibitorRepository repository, Set<String> expandedIds) {
        if(expandedIds.isEmpty()) {
            return null;
        }
        List<Stand> all = repository.getRealm()
                .where(Stand.class)
                .in(
                        CategoryUtils.categoryFieldPath("standBindings",
                                "exhibitor",
                                "categoryBindings",
                                "category",
                                "categoryId"),
                        expandedIds.toArray(new String[0])
                )
                .findAll();

        String standIds = "";
        for(Stand stand : all) {
            String key = stand.getHall().getCode();
            if (key == null) {
                key = "_";
            }
            final String id = key.replaceAll("[^A-Za-z0-9]", "_") + "," + stand.getRealmId();
            standIds += "," + id;
        }

        if(!"".equals(standIds)) {
            standIds = standIds.substring(1);
        }

        if(!AppUtils.isEmpty(standIds)) {
            return standIds;
        }

        return null;
    }

    /**
     * Same rule as overviewPart, but using the selected exit id and the exit graph.
     */
    public String exitOverviewPart(@Nullable ArticleEntity editionGroup) {
        if(editionGroup == null) {
            return "";
        }
        if (editionGroup.selectedExitId != null) {
            return "overview,overview__" + editionGroup.selectedExitId;
        } else {
            final GraphNode overviewExit = AppGlobals.getCache().getRoutingModel().getExitGraph().findNode(editionGroup.getEntityId());
            if(overviewExit == null) {
                return "";
            }
            return "overview,overview__" + overviewExit.getId();
        }
    }

    public String favoriteIds(@NonNull ExhibitorRepository repository) {
        return collectIds(CategoryUtils.getFavoriteIds(repository.getRecordRealm(), EntityKind.EXHIBITOR), repository);
    }

    public String scheduledIds(@NonNull ExhibitorRepository repository, @Nullable Date editionTime) {
        return collectIds(CategoryUtils.idsFor(repository.getRecordRealm(), EntityKind.EXHIBITOR, editionTime).toArray(new String[0]), repository);
    }

    /**
     * Takes the date from the group, as appendMarks does inline; a null group queries with a null
     * date.
     */
    public String scheduledIdsFor(@NonNull ExhibitorRepository repository, @Nullable ArticleEntity forGroup) {
        Date editionTime = forGroup == null ? null : forGroup.date;
        return scheduledIds(repository, editionTime);
    }

    public String visitedIds(@NonNull ExhibitorRepository repository) {
        return collectIds(CategoryUtils.visitedEntities(repository.getRecordRealm(), EntityKind.EXHIBITOR), repository);
    }

    public String build(String baseUrl, String target, String selected, String wai, Set<String> expandedIds, ArticleEntity overviewGroup) {
        reset();
        url = baseUrl + "&target=" + target;
        appendMarks(target, selected, wai, expandedIds, overviewGroup);
        return url;
    }
}
