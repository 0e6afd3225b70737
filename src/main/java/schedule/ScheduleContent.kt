/*
 * Collects three independent paged flows into one LazyColumn, each section framed by fixed items
 * and a sticky header. The order of items in the column is load-bearing: scrollToCurrentOnce finds
 * the current section's header by counting the fixed items before it plus the past entries. One
 * list state is shared by the column, the preload effect and the initial scroll. Row, header and
 * loading pieces are plain composables taking LazyPagingItems.
 */
package schedule

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import app.appointment.AppointmentStatus
import app.appointment.ScheduleEvent
import app.appointment.ScheduleItemUI
import app.appointment.ScheduleState
import app.res.ResourceIds

/**
 * The schedule: past, current and future entries, each under a sticky header, with a button that
 * creates a new meeting. On first show the list scrolls to the current entries.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ScheduleState?.scheduleContent(onEvent: (ScheduleEvent) -> Unit) {
    // A null state renders nothing and starts no effects.
    val state = this ?: return
    val past = state.dataPast.collectAsLazyPagingItems()
    val current = state.dataCurrent.collectAsLazyPagingItems()
    val future = state.dataFuture.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    Box(Modifier.fillMaxSize()) {
        // Index layout: 0 first item, 1 header, 2 first sticky header, then the past rows, then
        // the second header, the second sticky header, the current rows, a spacer, the third
        // sticky header, the future rows and two trailing items.
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            item { ScheduleSectionFirstItem(past).render(this) }
            item { with(ScheduleSectionHeaderItem(past)) { render() } }
            stickyHeader(content = ScheduleContentLambdas.stickyHeaderLambda1)
            // Keys come from the selector, so rows keep their identity as pages load.
            items(past.itemCount, key = past.itemKey(ScheduleItemKeySelector)) {
                ScheduleAppointmentItems(past)(this, it)
            }
            item { with(ScheduleSectionHeaderItemSecond(past)) { render() } }
            stickyHeader(content = ScheduleContentLambdas.stickyHeaderLambda2)
            items(current.itemCount, key = current.itemKey(ScheduleItemKeySelectorSecond)) {
                ScheduleAppointmentItemsSecond(current)(this, it)
            }
            item { ScheduleSectionSpacerItem(current).render(this) }
            stickyHeader(content = ScheduleContentLambdas.stickyHeaderLambda3)
            items(future.itemCount, key = future.itemKey(ScheduleItemKeySelectorThird)) {
                ScheduleAppointmentItemsThird(future)(this, it)
            }
            item { with(ScheduleSectionSpacerItemSecond(future)) { render() } }
            item(content = ScheduleContentLambdas.spacerLambda)
        }
        // Sits in the Box above the list, at the bottom end.
        FloatingActionButton(
            onClick = { onEvent(ScheduleEvent.CreateNewMeeting) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
            backgroundColor = MaterialTheme.colors.secondary,
            content = ScheduleContentLambdas.addIconLambda,
        )
    }

    // The preload sizes follow how many rows fit on the screen.
    LaunchedEffect(listState.layoutInfo.visibleItemsInfo.size) {
        // Keyed on the visible count, so it reruns whenever that count changes; zero, before the
        // first layout, is ignored.
        val visibleCount = listState.layoutInfo.visibleItemsInfo.size
        if (visibleCount > 0) {
            // The same visible count sets the preload size for both the past/current and the
            // future streams.
            onEvent(ScheduleEvent.UpdatePastAndCurrentItemsPreloadSize(visibleCount))
            onEvent(ScheduleEvent.UpdateFutureItemsPreloadSize(visibleCount))
        }
    }
    // Called on every composition; the check inside decides whether the scroll runs.
    scrollToCurrentOnce(state, listState, past, current, onEvent)
}

/**
 * Once the past entries are loaded, brings the header of the current entries to the top, one time
 * per filter selection.
 */
@Composable
private fun scrollToCurrentOnce(
    state: ScheduleState,
    listState: LazyListState,
    past: LazyPagingItems<ScheduleItemUI>,
    current: LazyPagingItems<ScheduleItemUI>,
    onEvent: (ScheduleEvent) -> Unit,
) {
    // Both refreshes must be NotLoading; a refresh error is LoadState.Error, so it also blocks the
    // scroll.
    val loaded = past.loadState.refresh is LoadState.NotLoading && current.loadState.refresh is LoadState.NotLoading
    // Only true counts as done; null is treated as not yet scrolled.
    if (state.initialScrollDone == true || state.isLoading || !loaded) return
    // Two items and the first header come before the past entries, one item after them.
    val currentHeaderIndex = 3 + past.itemCount + 1
    // Keyed by the index, so a change in the past count before the early return restarts it at the
    // new position.
    LaunchedEffect(currentHeaderIndex) {
        listState.scrollToItem(currentHeaderIndex)
        // Sent only after the scroll completes.
        onEvent(ScheduleEvent.InitialScrollDone)
    }
}

/**
 * One entry: day and month, title, time and status. Tentative entries (event dates) are striped.
 */
@Composable
fun showScheduleItem(item: ScheduleItemUI) {
    Column {
        // clickable comes before padding, so the whole padded row is tappable. The stripes are
        // drawn over the surface colour and behind the texts.
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { item.onClick() }
                .background(MaterialTheme.colors.surface)
                .then(if (item.status == AppointmentStatus.TENTATIVE) Modifier.drawBehind(ScheduleStripesBackground) else Modifier)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A fixed width keeps the titles aligned from row to row.
            Column(Modifier.width(48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(item.day, style = MaterialTheme.typography.h6)
                Text(item.month, style = MaterialTheme.typography.caption)
            }
            Column(Modifier.padding(start = 16.dp)) {
                Text(item.title, style = MaterialTheme.typography.body1, fontWeight = FontWeight.Bold)
                Text(item.timeString, style = MaterialTheme.typography.body2)
                Text(stringResource(item.status.statusTitleResId), style = MaterialTheme.typography.caption)
            }
        }
        Divider()
    }
}

/**
 * Full-width title on the theme's background colour.
 */
@Composable
fun sectionHeaderContent(title: String) {
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.subtitle2,
    )
}

/**
 * A bar across the top while the first page of the list loads.
 */
@Composable
fun listTopContent(items: LazyPagingItems<ScheduleItemUI>) {
    // Only refresh loading shows the bar; append and prepend have their own indicators.
    if (items.loadState.refresh is LoadState.Loading) {
        LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}

/**
 * A spinner while earlier entries load.
 */
@Composable
fun prependLoadingIndicator(items: LazyPagingItems<ScheduleItemUI>) {
    if (items.loadState.prepend is LoadState.Loading) {
        LoadingRow()
    }
}

/**
 * A spinner while the section loads, or a notice when it stays empty.
 */
@Composable
fun sectionLoadingOrEmptyContent(items: LazyPagingItems<ScheduleItemUI>) {
    when {
        // A spinner shows while a refresh or append is loading. Once both are done, zero rows
        // shows the notice and any rows show nothing.
        items.loadState.refresh is LoadState.Loading || items.loadState.append is LoadState.Loading -> LoadingRow()
        items.itemCount == 0 -> Text(
            text = stringResource(ResourceIds.noEntries),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = MaterialTheme.typography.body2,
        )
    }
}

@Composable
private fun LoadingRow() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
