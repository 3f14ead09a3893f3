/*
 * Hosts the recipe group list. It wires the Epoxy controller to the view model's items and mirrors
 * the view model's refreshing state onto the swipe-refresh layout. Failure results from the view
 * model show a snackbar taken from the parent RecipeNavFragment, so this fragment must sit under
 * that parent. Every load, whether first, swipe or retry, goes through vm.doRequest, and clicking
 * a group navigates to the group screen.
 */
package com.tornevia.android.recipe.ui.navrecipe.grouplist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.RecipeGroupWithRecipes
import com.tornevia.android.recipe.databinding.FragmentRecipeGroupListBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.navrecipe.RecipeNavFragment
import com.tornevia.android.recipe.ui.navrecipe.RecipeNavFragmentDirections
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecipeGroupListFragment: Fragment(), RecipeGroupListController.Callback {

    /**
     * Set in onCreateView and used only after it.
     */
    private lateinit var binding: FragmentRecipeGroupListBinding
    /**
     * Supplied lazily by Koin.
     */
    private val vm by viewModel<RecipeGroupListViewModel>()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeGroupListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection runs only while the view is at least started, so errors emitted while
        // stopped wait instead of showing a snackbar off screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only Failure results act here; all other results fall through with no effect.
            vm.resultEvent.collect { result ->
                when (result) {
                    is ViewModelResult.Failure -> {
                        getSnackBar(getString(R.string.toast_error, result.error?.message)).show()
                    }
                    else -> {}
                }
            }
        }
        val epoxyController = RecipeGroupListController(this)
        binding.list.setController(epoxyController)
        // Each new list replaces the controller's items, which schedules a model rebuild.
        vm.items.observe(viewLifecycleOwner) {
            epoxyController.items = it
        }
        vm.isRefreshing.observe(viewLifecycleOwner) { binding.swiperefresh.isRefreshing = it }
        // A swipe is the only path that requests with isRefresh set to true.
        binding.swiperefresh.setOnRefreshListener { vm.doRequest(isRefresh = true) }

        // The first load on view creation is not a refresh; only a swipe refresh sets isRefresh to
        // true.
        vm.doRequest(isRefresh = false)
    }

    internal fun getSnackBar(message: String, duration: Int = Snackbar.LENGTH_LONG) : Snackbar {
        // If the parent fragment is missing or is not a RecipeNavFragment, this cast throws.
        return (parentFragment as RecipeNavFragment).getSnackBar(message, duration)
    }

    override fun onClickItem(data: RecipeGroupWithRecipes) {
        // The clicked group is passed as the navigation argument through the parent's directions.
        val action = RecipeNavFragmentDirections.actionToRecipeGroupFragment(data.group)
        findNavController().navigate(action)
    }

    override fun retry() {
        // A retry loads the same way as the first request, not as a refresh.
        vm.doRequest(isRefresh = false)
    }

}
