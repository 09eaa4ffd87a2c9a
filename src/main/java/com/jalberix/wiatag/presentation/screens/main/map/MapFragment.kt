/*
 * Shows the tracked unit on an embedded map, with on-map action widgets, a custom compass and a
 * follow/background location button. The view and its binding are inflated once and then kept in
 * the activity's cachedViews, so later instances reuse the same map view. Layer changes go through
 * initMapLayer: built-in map types are set directly, while other layers get a URL tile overlay
 * wrapped by a disk tile cache opened on an IO coroutine. Location updates from
 * livePositionViewModel redraw the marker, and the camera follows it until a gesture moves the
 * marker out of the centre zone.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentMapBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout
import com.jalberix.wiatag.vectorDrawableToBitmap
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MapFragment : Hilt_MapFragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * Companion fields are shared by every MapFragment instance, so the overlay, cache and
     * provider outlive a single view and must be reset or closed explicitly.
     */
    companion object {
        /**
         * Zoom level used by centerOnUnitMarker whenever the camera jumps to the unit.
         */
        const val DEFAULT_CENTER_ON_ZOOM: Int = 16
        private var mTileOverlay: TileOverlay? = null
        /**
         * Stored in targetImageView.tag: TRACKING_AND_FOLLOWING recentres the camera on each
         * location update, while TRACKING_AT_BACKGROUND only moves the marker.
         */
        private enum class LocationButtonState {TRACKING_AND_FOLLOWING,TRACKING_AT_BACKGROUND}
        private var tileCache: DiskLruCache? = null
        private var tileProvider: TileProvider? = null
    }

    lateinit var binding: FragmentMapBinding
    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes, the size limit passed to DiskLruCache.open.
     */
    private val MAX_DISK_CACHE_BYTES = 1024 * 1024 * 100L

    private var googleMap: GoogleMap? = null
    /**
     * Set only once getMapAsync has delivered the map.
     */
    private var isReady = false

    private var unitMarker: Marker? = null

    private val livePositionViewModel: LivePositionViewModel by viewModels()
    private val actionsViewModel: ActionsViewModel by activityViewModels()
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()

    lateinit var widgetsAdapter: WidgetsOnMapAdapter
    var sosWidgetModel: WidgetModel? = null

    /**
     * The IO job that builds the tile provider and cache; job waits on it before touching
     * tileProvider.
     */
    var cacheInitJob: Deferred<Unit>? = null
    var job: Job? = null

    /**
     * Raw layer code as used by MapLayers.Layers.fromInt; null until the saved layer loads, with 1
     * (GOOGLE_MAPS) as the fallback.
     */
    var currentMapLayer: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val cachedViewKey = "MapFragment"
        val cachedViews = (activity as MainActivity).cachedViews
        // A cached root is detached from any previous parent, because a view can have only one
        // parent. Its binding is then recovered from the tag set below.
        binding = cachedViews[cachedViewKey]?.firstOrNull()?.let { cachedView ->
            if (cachedView.parent != null) {
                (cachedView.parent as ViewGroup).removeView(cachedView)
                cachedView.requestLayout()
            }
            cachedView.tag as FragmentMapBinding
        } ?: run {
            // A fresh inflate gets a new MapView, so any overlay left in the companion belongs to
            // the old map and is dropped.
            val inflatedView = inflater.inflate(R.layout.fragment_map, container, false)
            if (mTileOverlay != null) {
                mTileOverlay?.remove()
                mTileOverlay = null
            }
            FragmentMapBinding.bind(inflatedView).apply {
                // Only a freshly inflated MapView gets onCreate; a reused one keeps its existing
                // map state.
                mapView.onCreate(null)
            }
        }
        // Lets a later onCreateView rebuild the binding from the cached root view.
        binding.root.tag = binding

        livePositionViewModel.locationData.observe(viewLifecycleOwner) { location ->
            location?.run {
                moveMarker(Pair(latitude, longitude))
            }
        }

        binding.sosWidget.itemCard.setOnClickListener {
            analytics.postEvent("action", "action", "sos")
            sosWidgetModel?.let {
                actionsViewModel.setActionIsInProgress(it, Result.success(true))
            }
        }
        binding.sosWidget.attentionView.setOnClickListener {
            sosWidgetModel?.let {
                actionsViewModel.setAttentionClick(it, true)
            }
        }
        widgetsAdapter = WidgetsOnMapAdapter(
            requireActivity(),
            object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    // Only these four widget types get a label; any other type, such as SOS from
                    // the card below, is posted as an empty string.
                    analytics.postEvent("action", "action", when (item.widgetType) {
                        WidgetModel.Companion.WidgetType.SEND_QR -> "qrcode"
                        WidgetModel.Companion.WidgetType.SEND_POSITION -> "location"
                        WidgetModel.Companion.WidgetType.SEND_PHOTO -> "photo"
                        WidgetModel.Companion.WidgetType.SEND_IMAGE -> "image"
                        else -> ""
                    })
                    // A photo widget goes through the take-photo state instead of the generic
                    // in-progress action.
                    if (item.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                        actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                    } else {
                        actionsViewModel.setActionIsInProgress(item, Result.success(true))
                    }
                }
            },
            object : WidgetsOnMapAdapter.Companion.OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    actionsViewModel.setAttentionClick(item, true)
                }
            }
        )
        widgetsAdapter.setHasStableIds(true)
        binding.widgetsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = widgetsAdapter
        }

        binding.compassImageView.hide()
        binding.compassImageView.setOnClickListener {
            getCameraPosition()
            changeCameraPositionBearing(0f)
            updateCompass(0f)
        }
        // Starts in follow mode, so the first location update centres the camera.
        binding.targetImageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
        binding.targetImageView.setOnClickListener { view ->
            val button = view as FloatingActionButton
            val state = button.tag as? LocationButtonState
            // Toggles the mode. Switching back to following also recentres immediately on the
            // marker's last position, without waiting for the next location update.
            when (state) {
                LocationButtonState.TRACKING_AND_FOLLOWING -> {
                    button.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                    button.setImageResource(R.drawable.ic_btn_location)
                }
                LocationButtonState.TRACKING_AT_BACKGROUND -> {
                    button.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    button.setImageResource(R.drawable.ic_btn_near_me)
                    unitMarker?.position?.let {
                        centerOnUnitMarker(it.latitude, it.longitude)
                    }
                }
                else -> {}
            }
        }

        // The widget row keeps a 16dp gap above bottomPadding, while map padding is 8dp less. For
        // example, bottomPadding 100px at density 2 gives map padding 100 - 16 = 84px.
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) { bottomPadding ->
            (binding.widgetsRecyclerView.layoutParams as ConstraintLayout.LayoutParams).let { params ->
                params.setMargins(0, 0, 0, dpToPx(16f) + bottomPadding)
                binding.widgetsRecyclerView.layoutParams = params
            }
            binding.targetImageView.setPadding(0, 0, 0, bottomPadding)
            googleMap?.setPadding(0, 0, 0, bottomPadding - dpToPx(8f))
        }

        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) {
            // Only visible widgets are used. SOS widgets are kept out of the horizontal row, and
            // the last SOS among them drives the separate SOS card, which is hidden when there is
            // none.
            it.data?.filter { widgetModel -> widgetModel.isVisible }?.let { widgetModelList ->
                widgetsAdapter.updateWidgets(widgetModelList.filter { widgetModel ->
                    widgetModel.widgetType != WidgetModel.Companion.WidgetType.SEND_SOS
                })
                widgetModelList.lastOrNull { widgetModel ->
                    widgetModel.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS
                }?.let { widgetModel ->
                    showSosWidget(widgetModel)
                } ?: hideSosWidget()
            }
            // Progress for an SOS action updates the card's spinner, and progress for any other
            // type is passed to the adapter by widget type; a null data value counts as not in
            // progress.
            actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) { action ->
                if (action != null) {
                    if (action.first.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
                        sosWidgetModel?.let { sosModel ->
                            sosModel.isInProgress = action.second.data == true
                            showSosWidget(sosModel)
                        }
                    } else {
                        widgetsAdapter.setIsActionInProgress(
                            action.first.widgetType,
                            action.second.data == true
                        )
                    }
                }
            }
        }

        binding.layersImageView.setOnClickListener {
            // The layer dialog returns its choice through the main_fragment back stack entry's
            // savedStateHandle under "LayerFragmentDialog". It is read when that entry resumes.
            val navController = Navigation.findNavController(requireActivity(), R.id.nav_host)
            val navBackStackEntry = navController.getBackStackEntry(R.id.main_fragment)
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME &&
                    navBackStackEntry.savedStateHandle.contains("LayerFragmentDialog")
                ) {
                    // The chosen layer is applied, persisted through widgetsViewModel and
                    // remembered, then the key is removed so a later resume does not apply it
                    // again.
                    val layer = navBackStackEntry.savedStateHandle.get<Int>("LayerFragmentDialog")
                    initMapLayer(MapLayers.Layers.fromInt(layer ?: 1), true)
                    widgetsViewModel.setCurrentMapLayer(layer ?: 1)
                    currentMapLayer = layer
                    navBackStackEntry.savedStateHandle.remove<Int>("LayerFragmentDialog")
                }
            }
            navBackStackEntry.lifecycle.addObserver(observer)
            // Detaches the back-stack observer when this view is destroyed, since the back stack
            // entry can outlive the view.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navBackStackEntry.lifecycle.removeObserver(observer)
                }
            })
            navController.navigate(NavMainDirections.actionGlobalMapLayerFragment(currentMapLayer ?: 1))
        }
        binding.frameLayout.registerMapFrameLayoutListener(object : CatchTouchFrameLayout.CatchTouchFrameLayoutListener {
            // The bearing is sampled at touch time and the compass is updated 100 ms later, but
            // only when that sampled bearing is non-zero.
            override fun onTouch(ev: MotionEvent) {
                val cameraPosition = getCameraPosition()
                binding.frameLayout.postDelayed({
                    if (cameraPosition.bearing != 0f) {
                        updateCompass(cameraPosition.bearing)
                    }
                }, 100)
            }
        })
        setHasOptionsMenu(true)
        // widgetsList and currentMapLayer observers are registered before their loads are
        // requested.
        widgetsViewModel.getWidgets()
        widgetsViewModel.currentMapLayer.observe(viewLifecycleOwner) {
            // This can run before the map is ready; initMap reapplies currentMapLayer once
            // getMapAsync returns.
            initMapLayer(MapLayers.Layers.fromInt(it.data ?: 1), true)
            currentMapLayer = it.data ?: 1
        }
        widgetsViewModel.loadCurrentMapLayer()
        initMap()
        return binding.root
    }

    override fun onDestroyView() {
        // Hands the root view back to the activity cache for the next onCreateView, and closes the
        // shared tile cache; initCache reopens it on the next layer change.
        val cachedViewKey = "MapFragment"
        val cachedViews = (activity as MainActivity).cachedViews
        cachedViews[cachedViewKey] = mutableSetOf(binding.root)
        if (Companion.tileCache != null) {
            try {
                Companion.tileCache?.close()
                Companion.tileCache = null
            } catch (ex: IOException) {
            }
        }
        super.onDestroyView()
    }

    /**
     * Keeps the model for the card's click handlers. The attention icon is reset, then shown
     * orange if fine location permission is still needed. A missing call permission for a widget
     * with an emergency number takes precedence, because its icon is set last.
     */
    private fun showSosWidget(widgetModel: WidgetModel) {
        binding.sosWidget.itemCard.visible()
        sosWidgetModel = widgetModel
        binding.sosWidget.textView.text = widgetModel.getTitle(requireContext())
        binding.sosWidget.iconImageView.setImageResource(widgetModel.iconResource)
        if (widgetModel.isInProgress) {
            binding.sosWidget.progressBar.visible()
        } else {
            binding.sosWidget.progressBar.gone()
        }
        binding.sosWidget.attentionView.gone()
        if (PermissionHelper.isNeedToAskForPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            binding.sosWidget.attentionView.visible()
            binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention_orange)
        }
        if (widgetModel.emergencyNumber.isNullOrEmpty().not()) {
            if (PermissionHelper.isNeedToAskForPermission(
                    requireActivity(),
                    Manifest.permission.CALL_PHONE)) {
                binding.sosWidget.attentionView.visible()
                binding.sosWidget.attentionView.setImageResource(R.drawable.ic_attention)
            }
        }
    }

    private fun hideSosWidget() {
        sosWidgetModel = null
        binding.sosWidget.itemCard.gone()
    }

    /**
     * Returns a default MapCameraPosition when the map is not ready yet, so callers never get
     * null.
     */
    fun getCameraPosition(): MapCameraPosition {
        val cameraPosition = MapCameraPosition()
        val position: CameraPosition? = googleMap?.cameraPosition
        if (position != null) {
            cameraPosition.latitude = position.target.latitude
            cameraPosition.longitude = position.target.longitude
            cameraPosition.bearing = position.bearing
            cameraPosition.zoom = position.zoom
        }
        return cameraPosition
    }

    /**
     * Animates to the given bearing around the current target and zoom, and resets tilt to 0.
     */
    private fun changeCameraPositionBearing(bearing: Float) {
        val position: CameraPosition? = googleMap?.cameraPosition
        if (position != null) {
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(position.target)
                    .zoom(position.zoom)
                    .bearing(bearing)
                    .tilt(0f)
                    .build()
            )
            googleMap?.animateCamera(cameraUpdate)
        }
    }

    /**
     * Requires the map to be ready; with googleMap or its projection null the !! throws.
     */
    private fun toScreenLocation(latitude: Double, longitude: Double): Point {
        return googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!
    }

    /**
     * Converts the projection's visible bounds into a GeoRect of its south-west and north-east
     * corners; also needs a ready map.
     */
    private fun getVisibleRegion(): GeoRect {
        val visibleRegion = googleMap?.projection?.visibleRegion
        return GeoRect(
            Position(visibleRegion!!.latLngBounds.southwest.latitude, visibleRegion.latLngBounds.southwest.longitude),
            Position(visibleRegion.latLngBounds.northeast.latitude, visibleRegion.latLngBounds.northeast.longitude)
        )
    }

    override fun onResume() {
        super.onResume()
        // Rebinds widgets on return, since permission-dependent attention icons may have changed
        // while the fragment was paused.
        widgetsAdapter.notifyDataSetChanged()
        binding.mapView.onResume()
    }

    /**
     * clear() removes every marker and overlay on each call, including the unit marker, which
     * comes back on the next location update. The reload below runs when the map type changes or
     * is MAP_TYPE_NONE (0), the type every tile-overlay layer uses, so OSM and YANDEX are always
     * reloaded.
     */
    private fun initMapLayer(mapLayer: MapLayers.Layers, isFirst: Boolean) {
        val currentGoogleMapType: Int? = googleMap?.mapType
        val newGoogleMapType = when (mapLayer) {
            MapLayers.Layers.GOOGLE_MAPS -> GoogleMap.MAP_TYPE_NORMAL
            MapLayers.Layers.GOOGLE_MAPS_SATELLITE -> GoogleMap.MAP_TYPE_SATELLITE
            MapLayers.Layers.GOOGLE_MAPS_TERRAIN -> GoogleMap.MAP_TYPE_TERRAIN
            MapLayers.Layers.GOOGLE_MAPS_HYBRID -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NONE
        }
        googleMap?.clear()
        if (currentGoogleMapType == 0 || currentGoogleMapType != newGoogleMapType) {
            if (mapLayer == MapLayers.Layers.OSM) {
                val osName = "(" + System.getProperty("os.name") + " / " + System.getProperty("os.version") + " / " + System.getProperty("os.arch") + ")"
                // The http.agent system property is set before OSM tiles are fetched and stays in
                // effect for the whole process.
                System.setProperty("http.agent", "Android VTM/0.1.0 $osName")
            }
            // Earlier cache and apply jobs are cancelled first, so a quick second layer change
            // does not apply a stale provider afterwards.
            cancelJobs()
            cacheInitJob = GlobalScope.async(Dispatchers.IO) {
                initCache(mapLayer)
            }
            job = GlobalScope.launch(Dispatchers.Main) {
                try {
                    // Waiting here guarantees that tileProvider was built by initCache before the
                    // overlay reads it. Errors, including a null googleMap while the map is not
                    // ready, are caught and printed below.
                    cacheInitJob?.await()
                    if (mTileOverlay != null) {
                        mTileOverlay?.remove()
                        mTileOverlay = null
                    }
                    googleMap?.isTrafficEnabled = false
                    when (mapLayer) {
                        MapLayers.Layers.GOOGLE_MAPS,
                        MapLayers.Layers.GOOGLE_MAPS_SATELLITE,
                        MapLayers.Layers.GOOGLE_MAPS_TERRAIN,
                        MapLayers.Layers.GOOGLE_MAPS_HYBRID -> googleMap!!.setMapType(
                            newGoogleMapType
                        )
                        else -> {
                            googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE
                            mTileOverlay = googleMap!!.addTileOverlay(
                                TileOverlayOptions().tileProvider(
                                    tileProvider!!
                                )
                            )
                        }
                    }
                    // For OSM this sets 18; the next call then sets 18.999, and the value from the
                    // later call stays in force.
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat())
                    // Allow zooming up to just below the next zoom level
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer) + 0.999f)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Uses a "vtiles" directory under the external cache, app version 1, one value per entry and
     * the 100 MiB limit. Any failure is logged and yields null, so tiles are then fetched
     * uncached.
     */
    private fun openDiskCache(c: Context): DiskLruCache? {
        try {
            return DiskLruCache.open(File(c.externalCacheDir, "vtiles"), 1, 1, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
        }
        return null
    }

    /**
     * Runs on Dispatchers.IO. The provider is wrapped with a cache keyed by the layer name only
     * when the shared cache opened.
     */
    private fun initCache(mapLayer: MapLayers.Layers) {
        tileProvider = getTileProvider(mapLayer)
        if (tileCache == null) {
            tileCache = openDiskCache(requireActivity().applicationContext)
        }
        if (tileCache != null) {
            tileProvider = GmsCachedTileProvider(mapLayer.name, tileProvider!!, tileCache!!)
        }
    }

    private fun getTileProvider(mapLayer: MapLayers.Layers): TileProvider {
        return MapsTileProvider(mapLayer, 256)
    }

    class MapLayers(private val layer: Layers) {

        /**
         * The numeric codes are what the view model and layer dialog pass around; fromInt throws
         * NoSuchElementException for a code with no entry, such as 5.
         */
        enum class Layers(val layer: Int) {
            GOOGLE_MAPS(1),
            GOOGLE_MAPS_SATELLITE(2),
            GOOGLE_MAPS_TERRAIN(3),
            GOOGLE_MAPS_HYBRID(4),
            OSM(12),
            YANDEX(13);
            companion object {
                fun fromInt(value: Int) = values().first { it.layer == value }
            }
        }

        /**
         * Base URLs. Google layers carry the device language as hl, so tiles cached on disk are
         * the ones fetched for the language in use then.
         */
        val url: String get() = when (layer) {
            Layers.GOOGLE_MAPS -> "http://mt1.google.com/vt/lyrs=r&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_SATELLITE -> "http://mt1.google.com/vt/lyrs=s&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_TERRAIN -> "http://mt1.google.com/vt/lyrs=p&hl=${Locale.getDefault().language}"
            Layers.GOOGLE_MAPS_HYBRID -> "http://mt1.google.com/vt/lyrs=y&hl=${Locale.getDefault().language}"
            Layers.OSM -> "http://a.tile.openstreetmap.org"
            Layers.YANDEX -> ""
        }

        /**
         * Placeholders in braces are replaced by MapsTileProvider.getTileUrl; all other text is
         * appended as it is.
         */
        fun getTilePath(): String = when (layer) {
            Layers.GOOGLE_MAPS -> "&x={X}&y={Y}&z={Z}"
            Layers.GOOGLE_MAPS_SATELLITE -> "&x={X}&y={Y}&z={Z}"
            Layers.GOOGLE_MAPS_TERRAIN -> "&x={X}&y={Y}&z={Z}"
            Layers.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
            Layers.OSM -> "/{Z}/{X}/{Y}.png"
            Layers.YANDEX -> ""
        }

        /**
         * Maps density to a bucket: 1.0 → 1, 1.5 → 2, 2.0 → 3, 2.5 or 3.0 → 4, 4.0 → 5, and
         * anything above 4 back to 1.
         */
        private fun getDensityConstant(density: Float): Int {
            if (density <= 1f) return 1
            if (density <= 1.5) return 2
            if (density <= 2f) return 3
            if (density <= 3f) return 4
            return if (density <= 4f) 5 else 1
        }

        companion object {
            /**
             * Integer max zoom per layer; initMapLayer lets the user zoom up to 0.999 above it.
             */
            fun getZoomMax(layer: Layers): Int = when (layer) {
                Layers.GOOGLE_MAPS,
                Layers.GOOGLE_MAPS_SATELLITE,
                Layers.GOOGLE_MAPS_TERRAIN,
                Layers.GOOGLE_MAPS_HYBRID,
                Layers.YANDEX -> 20
                Layers.OSM -> 18
            }
        }

    }

    /**
     * Builds square tile URLs of the given pixel size from a layer's base URL and tile path.
     */
    inner class MapsTileProvider(val layer: MapLayers.Layers, tileSize: Int) : UrlTileProvider(tileSize, tileSize) {

        private val mapLayer: MapLayers = MapLayers(layer)
        /**
         * Splitting on braces leaves placeholders as one-letter pieces. For example,
         * "/{Z}/{X}/{Y}.png" becomes "/", "Z", "/", "X", "/", "Y", ".png".
         */
        private val tilePath: List<String> = mapLayer.getTilePath().split("\\{|\\}".toRegex())

        override fun getTileUrl(x: Int, y: Int, z: Int): URL {
            val s = StringBuilder()
            s.append(mapLayer.url)
            // One-letter pieces X, Y, Z and G become numbers, and anything else is copied. For OSM
            // with x=3, y=5, z=4 the result is base + "/4/3/5.png". G writes 17 - z, so z=4 gives
            // 13.
            for (subPart in tilePath) {
                if (subPart.length == 1) {
                    when (subPart.single()) {
                        'X' -> {
                            s.append(x)
                            continue
                        }
                        'Y' -> {
                            s.append(y)
                            continue
                        }
                        'Z' -> {
                            s.append(z)
                            continue
                        }
                        'G' -> {
                            s.append(17 - z)
                            continue
                        }
                    }
                }
                s.append(subPart)
            }
            return try {
                URL(s.toString())
            } catch (e: MalformedURLException) {
                // A malformed URL is rethrown as AssertionError rather than returned.
                throw AssertionError(e)
            }
        }

    }

    /**
     * Cancels only jobs that are still active; finished or null jobs are left alone.
     */
    private fun cancelJobs() {
        if (cacheInitJob != null && cacheInitJob!!.isActive) {
            cacheInitJob!!.cancel()
        }
        if (job != null && job!!.isActive) {
            job!!.cancel()
        }
    }

    private fun updateCompass(bearing: Float) {
        if (bearing != 0f) {
            binding.compassImageView.show()
            // The icon is rotated against the map bearing, so bearing 90 gives rotation 270. A
            // bearing of exactly 0 hides the compass instead.
            ViewCompat.animate(binding.compassImageView).rotation(360 - bearing).withLayer()
                .setDuration(0).setInterpolator(LinearInterpolator()).start()
        } else {
            binding.compassImageView.hide()
        }
    }

    fun cameraChanged() {
        // Runs only for gesture-started camera moves, and only in follow mode; in background mode
        // nothing changes.
        if (binding.targetImageView.tag as LocationButtonState == LocationButtonState.TRACKING_AND_FOLLOWING) {
            unitMarker?.run {
                // check if marker position is in the central zone of 30% of visible region
                val visibleRegion = getVisibleRegion()
                val sw = toScreenLocation(visibleRegion.southwest.latitude, visibleRegion.southwest.longitude)
                val ne = toScreenLocation(visibleRegion.northeast.latitude, visibleRegion.northeast.longitude)
                val point = toScreenLocation(position.latitude, position.longitude)
                val region = RectF(sw.x.toFloat(), ne.y.toFloat(), ne.x.toFloat(), sw.y.toFloat())
                val delta = 0.3f
                val horizontalPadding = region.width() * delta
                val verticalPadding = region.height() * delta
                // With a 0.3 delta this leaves a centred box 30% of the region's size: on a
                // 1000px-wide region, the box spans 350 to 650 horizontally.
                val smallerRect = RectF(
                    region.left + (region.width() - horizontalPadding) / 2,
                    region.top + (region.height() - verticalPadding) / 2,
                    region.right - (region.width() - horizontalPadding) / 2,
                    region.bottom - (region.height() - verticalPadding) / 2
                )
                val matrix = android.graphics.Matrix()
                // The box is rotated by the camera bearing around its centre, and mapRect replaces
                // it with the rotated shape's axis-aligned bounds. A marker outside those bounds
                // switches the button to background mode, which stops auto-centring.
                matrix.setRotate(getCameraPosition().bearing, smallerRect.centerX(), smallerRect.centerY())
                matrix.mapRect(smallerRect)
                if (!smallerRect.contains(point.x.toFloat(), point.y.toFloat())) {
                    binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                    binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                }
            }
        }
    }

    private fun moveMarker(position: Pair<Double, Double>) {
        // The marker is replaced instead of moved; its tag keeps the options it was built from.
        unitMarker?.remove()
        val markerIcon = vectorDrawableToBitmap(requireContext(), R.drawable.ic_marker)
        val markerOptions = MarkerOptions()
            .position(LatLng(position.first, position.second))
            .icon(BitmapDescriptorFactory.fromBitmap(markerIcon))
            .zIndex(27f)
            .anchor(0.5f, 0.5f)
            .flat(true)
        unitMarker = googleMap?.addMarker(markerOptions)
        unitMarker?.tag = markerOptions
        if (binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
            centerOnUnitMarker(position.first, position.second)
        }
    }

    private fun initMap() {
        // The map view is resumed here as well as in onResume, so the async map callback can run
        // during onCreateView.
        binding.mapView.onResume()
        binding.mapView.getMapAsync { map ->
            MapsInitializer.initialize(
                binding.mapView.context.applicationContext
            )
            // The built-in compass and zoom buttons are off because compassImageView and the
            // gesture handling above replace them.
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isZoomControlsEnabled = false
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    cameraChanged()
                }
            }
            googleMap = map
            isReady = true
            // A layer that was loaded before the map became ready is applied now, because the
            // earlier initMapLayer had no map to act on.
            currentMapLayer?.let { initMapLayer(MapLayers.Layers.fromInt(it), true) }
        }
    }

    /**
     * Jumps without animation to zoom 16 and keeps the current tilt and bearing, so a rotated map
     * stays rotated.
     */
    private fun centerOnUnitMarker(lat: Double, lon: Double) {
        googleMap?.run {
            val currentCameraPosition = cameraPosition
            moveCamera(
                CameraUpdateFactory
                    .newCameraPosition(
                        CameraPosition(
                            LatLng(lat, lon),
                            DEFAULT_CENTER_ON_ZOOM.toFloat(),
                            currentCameraPosition.tilt,
                            currentCameraPosition.bearing
                        )
                    )
            )
        }
    }

}
