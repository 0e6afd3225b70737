/*
 * Renders a paged, pull-to-refreshable list of match requests from the view model's observed UI
 * state and sends every user action back as a MatchRequestListEvent. The top composable picks one
 * of five screens: error page, full-page loader, empty page, no-results page or the item list. The
 * first page is requested on first composition, and a new page each time scrolling brings the last
 * row into view. Each row shows an avatar or logo, a title, a subtitle, an unviewed dot and
 * accept, suspend or cancel buttons chosen by the item's group. While an item is loading, its row
 * and buttons stop reacting to taps and are dimmed.
 */
package de.elmenex.messeapp.core.fragments.match

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import userconsent.components.FailedToLoadPageContent
import de.elmenex.messeapp.core.fragments.match.MatchRequestListItem.MatchRequestItem
import selnorio.ListItemGroupType
import app.extensions.isNotNullOrBlank
import kotlinx.coroutines.launch
import match.backend.MatchApiClient.ConnectionAction
import selnorio.ListItemType
import selnorio.MatchRequestListUiState
import app.res.ColorIds
import app.res.DrawableIds
import app.res.StringIds

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MatchRequestListContent(viewModel: MatchRequestListViewModel) {
    // The empty MatchRequestListUiState is only the start value until the LiveData emits; every
    // branch below reads from this one snapshot.
    val state = viewModel.uiStatus.observeAsState(MatchRequestListUiState())
    val requestElements = state.value.requestElements
    val isError = state.value.isError
    val hasNextPage = state.value.hasNextPage
    val searchFilter = state.value.searchFilter

    val lazyState = rememberLazyListState()
    // true once the last item of a non-trivial list has been scrolled into view
    val fetchNextPage by remember {
        derivedStateOf {
            val lastVisibleItem = lazyState.layoutInfo.visibleItemsInfo.lastOrNull()
            // For example, with totalItemsCount 10 and last visible index 9 this is true. A list
            // whose only visible row is index 0 never counts as reaching the end, so a one-row
            // list does not trigger paging by itself.
            val isLastItemVisible = lastVisibleItem != null && lastVisibleItem.index != 0 &&
                    lastVisibleItem.index >= lazyState.layoutInfo.totalItemsCount - 1
            isLastItemVisible
        }
    }

    // Remembered so that only the very first run of the effect below fetches when fetchNextPage is
    // still false.
    val isFirstRun = remember { mutableStateOf(true) }
    // Keyed on the flag, this runs once on first composition and again each time the flag changes
    // in either direction. A page request is sent on entry and when the end is reached.
    LaunchedEffect(fetchNextPage) {
        if (fetchNextPage || isFirstRun.value) {
            viewModel.handleEvent(MatchRequestListEvent.FetchNextPageEvent)
        }
        // Cleared after the first run, so a later change of fetchNextPage from true back to false
        // does not request another page.
        isFirstRun.value = false
    }

    val coroutineScope = rememberCoroutineScope()
    val isRefreshing = remember { mutableStateOf(false) }
    // The indicator stays shown until the reload event has been handed to the view model and the
    // list has jumped back to the top; only then is the flag cleared.
    val refreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = {
            isRefreshing.value = true
            coroutineScope.launch {
                viewModel.handleEvent(MatchRequestListEvent.ReloadPageEvent)
                lazyState.scrollToItem(0)
                isRefreshing.value = false
            }
        }
    )
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(refreshState),
        contentAlignment = Alignment.TopStart
    ) {
        // A failure replaces the whole page only when there is no next page. If more pages are
        // expected, the error is shown instead as a retry row at the end of the list, so rows
        // already loaded stay on screen.
        if (isError && !hasNextPage) {
            FailedToLoadPageContent(onClick = {
                viewModel.handleEvent(MatchRequestListEvent.ReloadPageEvent)
            })
        } else {
            // A null list means nothing has been loaded yet, which is not the same as a loaded but
            // empty list.
            if (requestElements == null) {
                FullPageLoaderContent()
            } else {
                // Both checks count only visible elements. A blank or null search filter means the
                // list is truly empty, while a non-blank filter means the search matched nothing.
                if (requestElements.none { it.isVisible } && searchFilter.isNullOrBlank()) {
                    EmptyListPageContent(lazyState)
                } else if (requestElements.none { it.isVisible } && searchFilter.isNotNullOrBlank()) {
                    NoResultsPageContent(lazyState)
                } else {
                    // Both this and the paging effect above send FetchNextPageEvent; this callback
                    // is used only by the retry row.
                    ResultItemsContent(
                        state = lazyState,
                        items = requestElements,
                        hasNextPage = hasNextPage,
                        isError = isError,
                        viewModel = viewModel,
                        onItemClick = {
                            viewModel.handleEvent(MatchRequestListEvent.CellItemClickEvent(it))
                        },
                        onLoadMore = {
                            viewModel.handleEvent(MatchRequestListEvent.FetchNextPageEvent)
                        }
                    )
                }
            }
        }
        // Drawn after the content inside the Box, so it sits on top of whichever page is shown.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = refreshState,
            modifier = Modifier.align(Alignment.TopCenter),
            contentColor = MaterialTheme.colors.secondary,
            scale = false
        )
    }
}

@Composable
private fun FullPageLoaderContent() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        CircularProgressIndicator()
    }
}

@Composable
private fun NoResultsPageContent(listState: LazyListState) {
    // A LazyColumn sharing the list state is used even for one message, so the page can still be
    // scrolled and the pull-refresh gesture keeps working.
    LazyColumn(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        item {
            Text(text = stringResource(id = StringIds.noSearchResults))
        }
    }
}

@Composable
private fun EmptyListPageContent(listState: LazyListState) {
    LazyColumn(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize(),
        state = listState
    ) {
        item {
            Text(text = stringResource(id = StringIds.noMatchRequests))
        }
    }
}

@Composable
private fun ResultItemsContent(
    state: LazyListState,
    items: List<MatchRequestListItem>,
    hasNextPage: Boolean,
    isError: Boolean,
    viewModel: MatchRequestListViewModel,
    onItemClick: (MatchRequestItem) -> Unit,
    onLoadMore: () -> Unit
) {
    LazyColumn(state = state) {
        // Hidden elements are filtered out before layout. The row key is the element's hashCode,
        // so an element whose hash changes is treated as a new row. Elements that are not
        // MatchRequestItem take a slot but draw nothing.
        items(items.filter { it.isVisible }, key = { it.hashCode() }) { element ->
            if (element is MatchRequestItem) {
                CellItem(
                    item = element,
                    onAction = { selectedItem, action ->
                        viewModel.handleEvent(MatchRequestListEvent.ActionButtonClickEvent(selectedItem, action))
                    },
                    onClick = onItemClick
                )
            }
        }

        // The footer is added only while more pages are expected. It is a retry row after a failed
        // load and a spinner otherwise.
        if (hasNextPage) {
            if (isError) {
                item {
                    FailedToLoadCellItem(onRetry = onLoadMore)
                }
            } else {
                item {
                    CellInfiniteScrollLoader()
                }
            }
        }
    }
}

/**
 * Internal, with a fixed 150 dp height so the message and button sit centred in a fixed block at
 * the end of the list.
 */
@Composable
internal fun FailedToLoadCellItem(onRetry: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .height(150.dp)
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(id = StringIds.failedToLoadRequests),
            color = LocalContentColor.current.copy(alpha = ContentAlpha.medium),
            fontSize = 18.sp,
            style = MaterialTheme.typography.body1,
        )
        Button(
            onClick = onRetry,
            content = {
                Text(text = stringResource(id = StringIds.retry))
            }
        )
    }
}

@Composable
private fun CellInfiniteScrollLoader() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .height(100.dp)
    ) {
        CircularProgressIndicator()
    }
}

@Composable
internal fun CellItem(
    item: MatchRequestItem,
    onAction: (MatchRequestItem, ConnectionAction) -> Unit,
    onClick: (MatchRequestItem) -> Unit
) {
    // While the item is loading the row gets no click handler and is drawn at half opacity, so a
    // request in progress cannot be opened.
    val itemModifier = if (item.loading) {
        Modifier
    } else {
        Modifier.clickable { onClick(item) }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = itemModifier
            .alpha(if (item.loading) 0.5f else 1f)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only PERSON and EXHIBITOR types get a leading image; any other type starts the text
            // column at the row's left edge.
            when (item.type) {
                ListItemType.PERSON -> {
                    PersonAvatar(item)
                }

                ListItemType.EXHIBITOR -> {
                    ExhibitorLogo(item)
                }

                else -> {
                    // No icon
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(0.9f)
                    .align(Alignment.Top)
                    .padding(start = 16.dp)
            ) {
                // Title and subtitle are skipped when null or blank, so a row may show only its
                // buttons.
                if (item.title.isNotNullOrBlank()) {
                    CellItemTitle(text = item.title)
                }

                if (item.subtitle.isNotNullOrBlank())
                    CellItemSubtitle(text = item.subtitle)

                // Taps are checked against loading here as well as inside ActionButton, so no
                // action reaches the view model while a request for this item is still running.
                ActionButtonSection(item) { selectedItem, action ->
                    if (!item.loading)
                        onAction(selectedItem, action)
                }
            }
            // The dot is shown unless isViewed is exactly true, so a null value also counts as not
            // yet viewed.
            if (item.isViewed != true)
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(color = Color(0xFF48B3FF), shape = CircleShape)
                )
        }
        Divider()
    }

}

@Composable
private fun CellItemTitle(text: String) {
    Text(
        text = text,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun CellItemSubtitle(text: String) {
    Text(
        text = text,
        color = LocalContentColor.current.copy(alpha = ContentAlpha.medium),
        fontSize = 14.sp,
        lineHeight = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

@Composable
private fun PersonAvatar(item: MatchRequestItem) {
    Box(
        modifier = Modifier
            .shadow(4.dp, CircleShape, true)
            .background(Color.White)
            .size(64.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A missing or empty picture URL shows the item's initials on the theme background,
        // clipped to a circle; otherwise the picture is loaded and cropped to fill the 64 dp box.
        when (item.pictureUrl.isNullOrEmpty()) {
            true -> Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(CircleShape)
                    .background(MaterialTheme.colors.background)
            ) {
                Initials(item.initials)
            }

            false -> AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.pictureUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
            )
        }
    }
}

@Composable
private fun Initials(text: String) {
    Text(
        text = text,
        color = Color.White,
        fontSize = LocalDensity.current.run { 26.dp.toSp() },
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.subtitle1
    )
}

@Composable
private fun ExhibitorLogo(item: MatchRequestItem) {
    val shape = RoundedCornerShape(4.dp)
    Box(
        modifier = Modifier
            .shadow(4.dp, shape, true)
            .background(Color.White)
            .size(64.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Without a picture URL a drawable resource id is passed to Coil in place of a URL, so the
        // placeholder logo goes through the same crossfade and clipping.
        val url = if (!item.pictureUrl.isNullOrEmpty()) {
            item.pictureUrl
        } else {
            DrawableIds.logoPlaceholder
        }
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .crossfade(true)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
        )
    }
}

@Composable
private fun ActionButtonSection(
    item: MatchRequestItem,
    onAction: (MatchRequestItem, ConnectionAction) -> Unit
) {
    // Set once the suspend button's text overflows. After that, both buttons in the row share the
    // width equally instead of wrapping their text.
    val canFillMaxWidth = remember { mutableStateOf(false) }
    val modifier: MutableState<Modifier> = remember { mutableStateOf(Modifier) }

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .padding(top = 6.dp)
            .fillMaxWidth()
    ) {
        LaunchedEffect(canFillMaxWidth.value) {
            // Modifier.weight only exists inside a Row scope, so it is built here. Because it is
            // set from an effect, the first layout is drawn without weights and the equal-width
            // layout follows in a later frame.
            modifier.value = if (canFillMaxWidth.value) Modifier.weight(1f) else Modifier
        }

        // If the group maps to nothing (null) or to WAITLISTED, the row shows no buttons.
        when (ListItemGroupType.fromGroup(item.group)) {
            ListItemGroupType.INCOMING_REQUESTS,
            ListItemGroupType.PRELIMINARY_INCOMING_REQUESTS -> {
                ActionButton(
                    modifier = modifier.value,
                    loading = item.loading,
                    text = stringResource(id = StringIds.acceptRequest),
                    backgroundColor = MaterialTheme.colors.secondary,
                    contentColor = MaterialTheme.colors.onSecondary,
                    onClick = {
                        onAction(item, ConnectionAction.ACCEPT)
                    }
                )

                Spacer(modifier = Modifier.width(8.dp))

                //Equal width required for buttons
                ActionButton(
                    modifier = modifier.value,
                    loading = item.loading,
                    text = stringResource(id = StringIds.suspendRequest),
                    backgroundColor = colorResource(id = ColorIds.actionButtonBackground),
                    contentColor = colorResource(id = ColorIds.actionButtonText),
                    onOverflow = { canFillMaxWidth.value = it || canFillMaxWidth.value },
                    onClick = {
                        onAction(item, ConnectionAction.SUSPEND)
                    }
                )
            }

            ListItemGroupType.OUTGOING_REQUESTS,
            ListItemGroupType.PRELIMINARY_OUTGOING_REQUESTS -> {
                // A single cancel button gets no shared modifier, so it keeps its natural width.
                ActionButton(
                    loading = item.loading,
                    text = stringResource(StringIds.cancelRequest),
                    backgroundColor = colorResource(id = ColorIds.actionButtonBackground),
                    contentColor = colorResource(id = ColorIds.actionButtonText),
                    onClick = {
                        onAction(item, ConnectionAction.CANCEL)
                    }
                )
            }

            ListItemGroupType.WAITLISTED -> Unit
            null -> Unit
        }
    }
}

@Composable
private fun ActionButton(
    modifier: Modifier = Modifier,
    loading: Boolean,
    text: String,
    backgroundColor: Color,
    contentColor: Color,
    onOverflow: (hasVisualOverflow: Boolean) -> Unit = {},
    onClick: () -> Unit
) {
    // Remembered per button, so only the button the user tapped shows a spinner. Other buttons of
    // the same loading item are just dimmed.
    val shouldAnimateLoader = remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(50)
    // The background alpha is applied on top of the Box alpha below. For example, 0.4 × 0.4 gives
    // an effective 0.16 background opacity while loading.
    val finalBackgroundColor = if (loading) backgroundColor.copy(alpha = 0.4f) else backgroundColor
    if (!loading)
        // Clearing this when loading ends means the next loading phase shows a spinner only if
        // this button is tapped again.
        shouldAnimateLoader.value = false
    Box(
        modifier = modifier.alpha(if (loading) 0.4f else 1f),
        contentAlignment = Alignment.CenterStart,
    ) {
        Card(
            backgroundColor = finalBackgroundColor,
            elevation = 0.dp,
            shape = shape,
            modifier = Modifier
                .height(34.dp)
                .clip(shape)
                .clickable(!loading) {
                    shouldAnimateLoader.value = true
                    onClick()
                },
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 16.dp)
                        .wrapContentHeight(),
                    color = contentColor,
                    style = TextStyle(fontSize = 14.sp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    onTextLayout = {
                        onOverflow(it.hasVisualOverflow)
                    }
                )
            }
        }

        // The spinner is drawn over the left side of the button, since the Box aligns content
        // CenterStart.
        if (loading && shouldAnimateLoader.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(30.dp),
                color = MaterialTheme.colors.secondary
            )
        }
    }
}

@Composable
internal fun GroupTitle(
    text: String,
    visible: Boolean
) {
    // Only hiding is animated, by shrinking horizontally over 300 ms; showing uses
    // AnimatedVisibility's default enter transition.
    AnimatedVisibility(
        visible = visible,
        exit = shrinkHorizontally(animationSpec = tween(300))
    ) {
        Text(
            text = text.uppercase(),
            fontSize = 14.sp,
            lineHeight = 14.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1,
            color = Color(0xFF727272),
            modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 8.dp)
        )
    }
}
