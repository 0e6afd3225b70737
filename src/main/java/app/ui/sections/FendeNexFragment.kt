/*
 * Shows the view model's section list in a RecyclerView and reports each lifecycle callback to the
 * view model as an event. Lists from sectionsLiveData go to the adapter, and a null list ends the
 * fragment through commitSuicide. While the view is resumed, ScrollTo commands from scrollFlow
 * start an animated scroll that can run a callback when scrolling stops.
 */
package app.ui.sections

import de.elmenex.messeapp.core.fragments.BasePageFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import adapters.SectionAdapter
import de.elmenex.di.R
import kotlinx.coroutines.launch
import fendenex.viewmodel.FendeNexViewModel
import ui.state.ScrollCommand
import ui.state.ViewEvent

/**
 * [ESTE FRAGMENTO MUESTRA LA LISTA DE SECCIONES DE UN TAB.]
 */
abstract class FendeNexFragment : BasePageFragment() {

	protected abstract val viewModel: FendeNexViewModel

	/**
		ADAPTER PARA EL RECYCLER VIEW
	 */
    protected val adapter by lazy {
        // requireContext throws when detached, so the adapter is first touched in onViewCreated.
        SectionAdapter(requireContext())

    }

    /**
     * An overriding layout must still contain the recycler_view id looked up in onViewCreated.
     */
    open val layoutRes: Int = R.layout.fragment_sectioned_page

    /**
     * Assigned in onViewCreated; scrollTo reads it, so it must not run before the view exists.
     */
    private lateinit var recycler: RecyclerView

	/**
		PARA MANEJAR EL MOVIMIENTO DE NAVEGACION
	 */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(layoutRes, container, false)
    }

    /**
     * Each lifecycle override calls super first, then sends the matching Lifecycle.Event to the
     * view model.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.handleEvent(ViewEvent.LifecycleEvent(Lifecycle.Event.ON_DESTROY))
    }

    override fun onPause() {
        super.onPause()
        viewModel.handleEvent(ViewEvent.LifecycleEvent(Lifecycle.Event.ON_PAUSE))
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(ViewEvent.LifecycleEvent(Lifecycle.Event.ON_RESUME))
    }

    override fun onStart() {
        super.onStart()
        viewModel.handleEvent(ViewEvent.LifecycleEvent(Lifecycle.Event.ON_START))
    }

    override fun onStop() {
        super.onStop()
        viewModel.handleEvent(ViewEvent.LifecycleEvent(Lifecycle.Event.ON_STOP))
    }

	/**
		ESTO SE EJECUTA CUANDO YA SE CREO LA VISTAS DEL FRAGMENT, CARGAN DATOS, OBERVAN Y EVENTOS
	 */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById(R.id.recycler_view)
        recycler.adapter = adapter
        recycler.itemAnimator = null

        // Init is sent only when the inherited isCreated flag is true.
        if (isCreated) {
            viewModel.handleEvent(ViewEvent.Init)
        }

        viewModel.sectionsLiveData.observe(viewLifecycleOwner) { sections ->
            if (sections == null) {
                commitSuicide()
            } else {
                val manager = recycler.layoutManager as? LinearLayoutManager
                // Read before the new list is applied. It is -1 when no item is fully visible and
                // null without a LinearLayoutManager, so neither case scrolls back.
                val firstVisiblePosition = manager?.findFirstCompletelyVisibleItemPosition()

				/**
				 *[SI LA LISTA ESTABA ARRIBA, VUELVE AL INICIO TRAS ACTUALIZAR]
				 */
                adapter.submitList(sections) {
                    // Runs in submitList's commit callback, after the new list is in place.
                    if (firstVisiblePosition == 0) {
                        scrollTo(0)
                    }
                }
            }
        }

        observeViewEffect()
    }

	/**
	 	OBSERVA LOS EFECTOS
	 */

    private fun observeViewEffect() = lifecycleScope.launch {
        // Collection is cancelled below RESUMED and restarts on each resume; other ScrollCommand
        // types are ignored.
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.scrollFlow.collect { effect ->
                if (effect is ScrollCommand.ScrollTo) {
                    scrollTo(effect.blockIndex, effect.callback)
                }
            }
        }
    }

    /**
     * Runs block once delayMills have passed, while this fragment still has its view.
     */
    protected open fun showKeyboardAfter(delayMills: Int, block: (() -> Unit)?) {
        // If the view is already gone, block never runs; the delay is in milliseconds.
        view?.postDelayed({ block?.invoke() }, delayMills.toLong())
    }

	/**
	 *[ESCROL CON ANIMACION]
	 */
    protected open fun scrollTo(index: Int, callback: (() -> Unit)? = null) {
        // A detached fragment has no context for the smooth scroller.
        if (context == null) {
            return
        }

		/**
		 *[ELIMINA EL ANTERIOR]
		 */
        scrollListener?.let(recycler::removeOnScrollListener)
        // The listener removes itself at the first idle state, so callback runs at most once; a
        // replaced earlier listener never fires its callback.
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    callback?.invoke()
                }
            }
        }

		/**
		 	AGREGA EL NUEVO ESCUCHADOR
		 */
        recycler.addOnScrollListener(listener)
        scrollListener = listener

		/**
		 	DEFINE EL SCROLL
		 */
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Aligns the target item with the top of the list.
                return SNAP_TO_START
            }
        }
        // Without a LinearLayoutManager no scroll starts, and the listener waits for some later
        // idle state.
        smoothScroller.targetPosition = index
        (recycler.layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
    }

    companion object
}
