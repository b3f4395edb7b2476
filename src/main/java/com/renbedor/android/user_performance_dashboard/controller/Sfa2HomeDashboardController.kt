/*
 * Runs the SFA2 home dashboard panel inside the home fragment. On construction it gets a
 * fragment-scoped view model, fills the header, shows the shimmer placeholder, loads the user
 * photo, asks for data, wires the month filters and subscribes to LiveData. Three loading-state
 * streams toggle per-section overlays. Three data streams render the top figures, the center
 * percentages with coloured progress bars, and five store rows. A copy of each section's last
 * rendered data is kept so that an equal emission is not drawn again. Changing the month shows the
 * shimmer again and reloads.
 */
package com.renbedor.android.user_performance_dashboard.controller

import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.renbedor.android.R
import com.renbedor.android.databinding.ControllerSfa2HomeDashboardBinding
import com.renbedor.android.databinding.FragmentHomeBinding
import com.renbedor.android.user_performance_dashboard.HomeFragment
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardBottomData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardCenterData
import com.renbedor.android.user_performance_dashboard.data.sfa2_home_dashboard.Sfa2HomeDashboardTopData
import com.renbedor.android.user_performance_dashboard.viewmodel.LoadingState
import com.renbedor.android.user_performance_dashboard.viewmodel.Sfa2HomeDashboardViewModel
import com.renbedor.android.util.ImageCircularTransform
import com.renbedor.android.util.MonthPickerDialog
import com.renbedor.android.util.StringUtils
import com.renbedor.android.widgets.ProgressBarView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * Owns no layout of its own: it drives the included container binding of the fragment. It must be
 * built after the fragment's view exists, because it reads viewLifecycleOwner, which AndroidX only
 * provides while the fragment has a view.
 */
class Sfa2HomeDashboardController(
    private val dashboardFragment: HomeFragment,
    mainBinding: FragmentHomeBinding
) {
    /**
     * Declared lateinit but assigned in init, so it is set once construction returns.
     */
    lateinit var viewModel: Sfa2HomeDashboardViewModel
    private val binding: ControllerSfa2HomeDashboardBinding = mainBinding.containerSfa2HomeDashboard
    /**
     * Holds copies of the last data passed to the update methods. The observers compare incoming
     * values with these using ==, so an emission with equal content skips rendering. Each starts
     * null, so the first non-null emission always renders.
     */
    private var lastRenderedTopData: Sfa2HomeDashboardTopData? = null
    private var lastRenderedCenterData: Sfa2HomeDashboardCenterData? = null
    private var lastRenderedBottomData: Sfa2HomeDashboardBottomData? = null
    /**
     * Lets loadUserImage skip a second Picasso request for a URL it has already loaded.
     */
    private var lastLoadedUserImageUrl: String? = null

    init {
        // Scoped to the fragment, so the same view model instance and its LiveData outlive this
        // controller for as long as the fragment lives.
        viewModel =
            ViewModelProviders.of(
                dashboardFragment
            ).get(Sfa2HomeDashboardViewModel::class.java)
        binding.viewmodel = viewModel
        binding.username.text = viewModel.getFullName()
        binding.lastSync.text = viewModel.latestSync
        // Needed so that data binding expressions on viewmodel observe LiveData and refresh
        // automatically.
        binding.lifecycleOwner = dashboardFragment.viewLifecycleOwner

        // Configurar estado inicial con shimmer
        binding.shimmerViewContainer.visibility = View.VISIBLE
        // The data layout stays hidden until the top section reports any loading state in
        // handleLoadingState.
        binding.sfaData.visibility = View.GONE

        // loadData runs before initObserver. LiveData still delivers its latest value when an
        // observer attaches, so the current state is not lost, although intermediate states
        // emitted earlier are not replayed.
        loadUserImage()
        loadData()
        this.initFilter()
        this.initObserver()
    }

    fun loadData() {
        viewModel.loadDataOptimized()
    }

    /**
     * Loads nothing when the URL is blank, is the literal text "null", or equals the last loaded
     * URL. In those cases the template view keeps whatever visibility the layout gives it.
     * invalidate drops Picasso's memory-cached copy, so a new photo served at the same URL is
     * fetched again.
     */
    private fun loadUserImage() {
        if (viewModel.userImageUrl.isNotBlank() &&
            viewModel.userImageUrl != "null" &&
            viewModel.userImageUrl != lastLoadedUserImageUrl
        ) {

            lastLoadedUserImageUrl = viewModel.userImageUrl
            Picasso.get().invalidate(viewModel.userImageUrl)
            Picasso.get()
                .load(viewModel.userImageUrl)
                .transform(ImageCircularTransform())
                .into(binding.userImage)
            binding.userImage.visibility = View.VISIBLE
            binding.userImageTemplate.visibility = View.GONE

            // The listener reads viewModel.userImageUrl when it is clicked, not the value at the
            // time it was registered.
            binding.userImage.setOnClickListener {
                showImageDialog(viewModel.userImageUrl)
            }
        }
    }

    /**
     * Both the date label and the date range view open the same month picker with the same
     * handling.
     */
    fun initFilter() {
        val dateFilter = binding.dateFilter
        setupDateFilter(dateFilter)

        val dateRangeId = binding.dateRangeId
        setupDateFilter(dateRangeId)
    }

    /**
     * The picker returns a month name for display and numeric month and year values. The numeric
     * values are turned into strings for the view model filter.
     */
    private fun setupDateFilter(filterView: View) {
        filterView.setOnClickListener {
            showMonthPickerDialog(
                dashboardFragment.parentFragmentManager
            ) { monthName, month, year ->

                val monthStr = month.toString()
                val yearStr = year.toString()

                // Picking the month and year that are already active ends here, leaving the label,
                // the shimmer and the data unchanged with no reload.
                if (viewModel.isSameFilter(monthStr, yearStr)) {
                    return@showMonthPickerDialog
                }

                val formattedDate = dashboardFragment.getString(
                    R.string.month_year_format,
                    monthName,
                    year
                )

                // Only the dateFilter text is updated, even when the picker was opened from
                // dateRangeId.
                binding.dateFilter.text = formattedDate

                // Mostrar shimmer al cambiar fecha y ocultar datos
                binding.shimmerViewContainer.visibility = View.VISIBLE
                // The data layout reappears only when the top section next reports Loading,
                // Success or Error.
                binding.sfaData.visibility = View.GONE

                // The filter must be set before loadData so the reload uses the newly picked
                // month.
                viewModel.setDateFilter(monthStr, yearStr)
                loadData()
            }
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so LiveData stops delivering to it once the
     * fragment's view is destroyed.
     */
    fun initObserver() {
        // Observar cada sección por separado
        viewModel.topDataLoadingState.observe(dashboardFragment.viewLifecycleOwner, Observer { loadingState ->
            handleLoadingState(loadingState, "top")
        })

        viewModel.centerDataLoadingState.observe(dashboardFragment.viewLifecycleOwner, Observer { loadingState ->
            handleLoadingState(loadingState, "center")
        })

        viewModel.bottomDataLoadingState.observe(dashboardFragment.viewLifecycleOwner, Observer { loadingState ->
            handleLoadingState(loadingState, "bottom")
        })

        // Observer para datos superiores
        viewModel.sfa2HomeDashboardTopData.observe(
            dashboardFragment.viewLifecycleOwner,
            Observer { topData ->
                if (topData == lastRenderedTopData) return@Observer
                // The copy is stored rather than the emitted reference, so the next comparison is
                // made against an instance separate from the one the view model emitted.
                lastRenderedTopData = topData.copy()
                updateTopDataUI(topData)
            }
        )

        // Observer para datos centrales
        viewModel.sfa2HomeDashboardCenterData.observe(
            dashboardFragment.viewLifecycleOwner,
            Observer { centerData ->
                if (centerData == lastRenderedCenterData) return@Observer
                lastRenderedCenterData = centerData.copy()
                updateCenterDataUI(centerData)
            }
        )

        // Observer para datos inferiores
        viewModel.sfa2HomeDashboardBottomData.observe(
            dashboardFragment.viewLifecycleOwner,
            Observer { bottomData ->
                if (bottomData == lastRenderedBottomData) return@Observer
                lastRenderedBottomData = bottomData.copy()
                updateBottomDataUI(bottomData)
            }
        )
    }

    /**
     * Unknown section names fall through every branch and change nothing. Only the top section
     * touches the shimmer and the data layout. If top never reports a state, the shimmer stays
     * even when center and bottom finish. For top, Loading already swaps the shimmer for the data
     * layout, with the overlay drawn on top of it.
     */
    private fun handleLoadingState(loadingState: LoadingState, section: String) {
        when (loadingState) {
            is LoadingState.Loading -> {
                // Mostrar loading específico para la sección
                when (section) {
                    "top" -> {
                        binding.loadingOverlayTop.visibility = View.VISIBLE
                        binding.shimmerViewContainer.visibility = View.GONE // Ocultar shimmer inicial
                        binding.sfaData.visibility = View.VISIBLE // Mostrar layout de datos
                    }
                    "center" -> binding.loadingOverlayCenter.visibility = View.VISIBLE
                    "bottom" -> binding.loadingOverlayBottom.visibility = View.VISIBLE
                }
            }
            is LoadingState.Success -> {
                // Ocultar loading de la sección específica
                when (section) {
                    "top" -> {
                        binding.loadingOverlayTop.visibility = View.GONE
                        // Ocultar shimmer y mostrar datos
                        binding.shimmerViewContainer.visibility = View.GONE
                        binding.sfaData.visibility = View.VISIBLE
                    }
                    "center" -> binding.loadingOverlayCenter.visibility = View.GONE
                    "bottom" -> {
                        binding.loadingOverlayBottom.visibility = View.GONE
                    }
                }
            }
            is LoadingState.Error -> {
                // Ocultar loading de la sección específica
                when (section) {
                    "top" -> {
                        binding.loadingOverlayTop.visibility = View.GONE
                        binding.shimmerViewContainer.visibility = View.GONE
                        binding.sfaData.visibility = View.VISIBLE
                        // Registrar error específico para esta sección
                        showErrorInSection("top", loadingState.message)
                    }
                    "center" -> {
                        binding.loadingOverlayCenter.visibility = View.GONE
                        showErrorInSection("center", loadingState.message)
                    }
                    "bottom" -> {
                        binding.loadingOverlayBottom.visibility = View.GONE
                        showErrorInSection("bottom", loadingState.message)
                    }
                }
            }
        }
    }

    /**
     * Errors produce no on-screen message. The section keeps its last rendered content and only
     * the overlay is hidden.
     */
    private fun showErrorInSection(section: String, errorMessage: String) {
        // Solo se registra el error en el log
        Log.e("SFA", "Error in $section section: $errorMessage")
    }

    /**
     * "%s%%" appends a literal percent sign, so an achievement of 85 shows "85%". balanceToSale is
     * converted to Double because numberFormatter receives a Double.
     */
    private fun updateTopDataUI(topData: Sfa2HomeDashboardTopData) {
        binding.actualVolume.text = "%s CS - ACTUAL".format(topData.actualSalesVolume)
        binding.targetVolume.text = "VS %s CS OBJECTIVE".format(topData.targetSalesVolume)
        binding.balanceToSell.text = "PHP %s".format(StringUtils.numberFormatter(topData.balanceToSale.toDouble()))
        binding.achievement.text = "%s%%".format(topData.noAchievement)

        // Exactly one arrow is visible: an achievement of 80 shows the up arrow, and 79 shows the
        // down arrow.
        binding.arrowUp.visibility = if (topData.noAchievement >= 80) View.VISIBLE else View.GONE
        binding.arrowDown.visibility = if (topData.noAchievement < 80) View.VISIBLE else View.GONE

        binding.returnsVsValue.text = "%s%%".format(topData.returnsVsValue)

        binding.noFullSync.text = "%s".format(topData.noFullSync)
    }

    /**
     * Only the upper bound is clamped, so negative values pass through unchanged. For example, a
     * callIndex of 130 becomes 100, showing "100%" and a full bar. The clamped values feed both
     * the labels and the bars.
     */
    private fun updateCenterDataUI(centerData: Sfa2HomeDashboardCenterData) {
        // Limitar los porcentajes a un máximo de 100
        val callIndex = centerData.callIndex.coerceAtMost(100)
        val inventoryMcp = centerData.inventoryMcp.coerceAtMost(100)
        val productIndex = centerData.productIndex.coerceAtMost(100)
        val volumeTarget = centerData.volumeTarget.coerceAtMost(100)

        // Actualizar labels
        binding.callIndex.text = "%s%%".format(callIndex)
        binding.productiveIndex.text = "%s%%".format(productIndex)
        binding.volumeTarget.text = "%s%%".format(volumeTarget)
        binding.inventoryMcp.text = "%s%%".format(inventoryMcp)

        // Configurar labels de las barras
        setProgressLabels()

        // Actualizar barras de progreso
        updateProgressBars(callIndex, productIndex, volumeTarget, inventoryMcp)
    }

    /**
     * For each bar, the two threshold passes are mutually exclusive: below 80 it is set red, and
     * at 80 or above it is set green. So each call sets exactly one colour per bar. Colours are
     * applied before setValue, with a fixed maximum of 100 that matches the clamp in
     * updateCenterDataUI.
     */
    private fun updateProgressBars(callIndex: Int, productIndex: Int, volumeTarget: Int, inventoryMcp: Int) {
        val colorRed = ContextCompat.getColor(dashboardFragment.requireContext(), R.color.red_dark)
        val colorGreen = ContextCompat.getColor(dashboardFragment.requireContext(), R.color.green)

        // Barra de volume target
        binding.volumeTargetProgress.apply {
            setProgressColorIfBelowThreshold(volumeTarget, colorRed)
        }

        //Barra de call index
        binding.callIndexProgress.apply {
            setProgressColorIfBelowThreshold(callIndex, colorRed)
        }

        // Barra de product index
        binding.productIndexProgress.apply {
            setProgressColorIfBelowThreshold(productIndex, colorRed)
        }

        //Barra de inventory mcp
        binding.inventoryMcpProgress.apply {
            setProgressColorIfBelowThreshold(inventoryMcp, colorRed)
        }


        // Barra de volume target
        binding.volumeTargetProgress.apply {
            setProgressColorIfAboveThreshold(volumeTarget, colorGreen)
        }

        //Barra de call index
        binding.callIndexProgress.apply {
            setProgressColorIfAboveThreshold(callIndex, colorGreen)
        }

        // Barra de product index
        binding.productIndexProgress.apply {
            setProgressColorIfAboveThreshold(productIndex, colorGreen)
        }

        //Barra de inventory mcp
        binding.inventoryMcpProgress.apply {
            setProgressColorIfAboveThreshold(inventoryMcp, colorGreen)
        }

        // Actualizar valores de progreso con animación
        binding.callIndexProgress.setValue(100, callIndex, true)
        binding.volumeTargetProgress.setValue(100, volumeTarget, true)
        binding.productIndexProgress.setValue(100, productIndex, true)
        binding.inventoryMcpProgress.setValue(100, inventoryMcp, true)
    }



    /**
     * The bottom section has five fixed store slots. Each slot gets its own name, count and image
     * URL from the data, and empty slots are handled inside updateStoreUI.
     */
    private fun updateBottomDataUI(bottomData: Sfa2HomeDashboardBottomData) {
        // Store 1
        updateStoreUI(
            binding.store1Name,
            binding.store1Count,
            binding.store1Image,
            bottomData.storeName1,
            bottomData.storeCount1,
            bottomData.store1Image
        )

        // Store 2
        updateStoreUI(
            binding.store2Name,
            binding.store2Count,
            binding.store2Image,
            bottomData.storeName2,
            bottomData.storeCount2,
            bottomData.store2Image
        )

        // Store 3
        updateStoreUI(
            binding.store3Name,
            binding.store3Count,
            binding.store3Image,
            bottomData.storeName3,
            bottomData.storeCount3,
            bottomData.store3Image
        )

        // Store 4
        updateStoreUI(
            binding.store4Name,
            binding.store4Count,
            binding.store4Image,
            bottomData.storeName4,
            bottomData.storeCount4,
            bottomData.store4Image
        )

        // Store 5
        updateStoreUI(
            binding.store5Name,
            binding.store5Count,
            binding.store5Image,
            bottomData.storeName5,
            bottomData.storeCount5,
            bottomData.store5Image
        )

        // calls and uba are converted to Double for numberFormatter, while lineSold is passed to
        // moneyFormatter as it is.
        binding.callsCount.text = "%s".format(StringUtils.numberFormatter(bottomData.calls.toDouble()))
        binding.linesSoldCount.text = "%s".format(StringUtils.moneyFormatter(bottomData.lineSold))
        binding.ubaCount.text = "%s".format(StringUtils.numberFormatter(bottomData.uba.toDouble()))
    }

    /**
     * The count alone decides the branch: zero or a negative count shows the no-data string, hides
     * the count and sets the empty image. The else branch does not change the name view's
     * visibility, so it keeps whatever visibility it had before.
     */
    private fun updateStoreUI(
        nameView: TextView,
        countView: TextView,
        imageView: ImageView,
        name: String,
        count: Int,
        imageUrl: String
    ) {
        if (count > 0) {
            nameView.text = name
            nameView.visibility = View.VISIBLE

            // A count of 12 is shown as "12 CS".
            countView.text = "%s CS".format(count)
            countView.visibility = View.VISIBLE

            setImageBranches(imageView, imageUrl)
        } else {
            nameView.text = dashboardFragment.getString(R.string.no_data_dash)
            countView.visibility = View.GONE
            imageView.setImageResource(R.drawable.quick_map_image_if_empty)
        }
    }

    /**
     * Each bar gets a single space as its label, and this is set again on every center update.
     */
    private fun setProgressLabels() {
        // Labels vacíos en las barras
        binding.callIndexProgress.setLabel(" ")
        binding.volumeTargetProgress.setLabel(" ")
        binding.productIndexProgress.setLabel(" ")
        binding.inventoryMcpProgress.setLabel(" ")
    }

    /**
     * The cached copy is dropped before loading, so the branch image is fetched again on each
     * bottom update. The placeholder shows while loading, and the error drawable shows if the load
     * fails.
     */
    private fun setImageBranches(imageView: ImageView, imageUrl: String) {
        Picasso.get().invalidate(imageUrl)
        if (imageUrl.length > 0) {
            Picasso.get()
                .load(imageUrl)
                .placeholder(R.drawable.quick_map_image_if_empty)
                .error(R.drawable.image_error_placeholder)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.quick_map_image_if_empty)
        }
    }

    /**
     * The dialog is shown at once with the placeholder. Picasso's callback calls show again when
     * the load succeeds or fails, and a failure's stack trace is printed before the dialog shows
     * the error drawable.
     */
    private fun showImageDialog(urlImage: String) {
        val dialog = Dialog(dashboardFragment.requireContext())
        dialog.setContentView(R.layout.dialog_sfa_user_image)

        val image = dialog.findViewById<ImageView>(R.id.source_image)
        Picasso.get()
            .load(urlImage)
            .placeholder(R.drawable.quick_map_image_if_empty)
            .error(R.drawable.image_error_placeholder)
            .into(image, object : Callback {
                override fun onSuccess() {
                    dialog.show()
                }

                override fun onError(ex: Exception?) {
                    ex?.printStackTrace()
                    dialog.show()
                }
            })
        dialog.show()
    }

    /**
     * Strictly below 80, so a value of exactly 80 is left for the green pass.
     */
    private fun ProgressBarView.setProgressColorIfBelowThreshold(value: Int, color: Int) {
        if (value < 80) {
            this.setProgressColor(color)
        }
    }

    /**
     * Inclusive at 80, so this pass and the red pass never both colour the same value.
     */
    private fun ProgressBarView.setProgressColorIfAboveThreshold(value: Int, color: Int) {
        if (value >= 80) {
            this.setProgressColor(color)
        }
    }

    /**
     * The selection callback is handed to the dialog's constructor. The dialog is shown on the
     * given manager under the tag "monthPicker", and setupDateFilter passes the parent fragment
     * manager.
     */
    private fun showMonthPickerDialog(
        fragmentManager: FragmentManager,
        onSelected: (monthName: String, month: Int, year: Int) -> Unit
    ) {
        val dialog = MonthPickerDialog(onSelected)
        dialog.show(fragmentManager, "monthPicker")
    }
}
