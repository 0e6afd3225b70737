/*
 * Shows the sections of the POI held by the fragment's PoiPageItem, building its SectionsViewModel
 * from the injected factory, and posts a ContentReadyEvent on the default EventBus once the view
 * is created.
 */
package de.elmenex.messeapp.core.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.entitytype.PoiDomainDto
import errors.PoiPageItem
import events.ContentReadyEvent
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import viewmodels.SectionsViewModel

open class PoiSectionsFragment : ComponentBaseFragment() {

    @Inject lateinit var sectionsViewModelFactory: SectionsViewModel.SectionsViewModelFactory

    /**
     * The lambda runs on first access of viewModel, so injection and the page item must already be
     * in place by then.
     */
    override val viewModel: SectionsViewModel by viewModels {
        SectionsViewModel.create(sectionsViewModelFactory, poiSection)
    }

    /**
     * Re-evaluated on every read; a missing page item throws IllegalStateException.
     */
    val poiSection: PoiDomainDto
        get() = (getPageItem() as PoiPageItem?)?.poi
            ?: error("PoiFendeNexItem not found")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().post(ContentReadyEvent())
    }

}
