/*
 * Shows a two-tab pager of recipes and collections, plus a floating action button that opens an
 * action sheet for saving a link, picking a recipe, creating a recipe or creating a collection.
 * Creation requests go to RecipeNavViewModel. Its resultEvent flow is collected while the view is
 * started and turned into snackbars anchored to the button, a VIP dialog, or the recipe editor.
 * The fragment implements the callbacks of SelectRecipe2Dialog and RecipeEditorFragment, both
 * shown in its child fragment manager, and answers them with success snackbars. binding is set in
 * onCreateView, so every other use of it must come after that call.
 */
package com.tornevia.android.recipe.ui.navrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.RecipeNavDirections
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.databinding.FragmentRecipeNavBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.CommonActionSheet
import com.tornevia.android.recipe.ui.common.SingleInputDialog
import com.tornevia.android.recipe.ui.main.MainActivity
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListFragment
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListFragment
import com.tornevia.android.recipe.ui.recipeeditor.RecipeEditorFragment
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2Dialog
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.UUID

class RecipeNavFragment : Fragment(), SelectRecipe2Dialog.Callback,
    RecipeEditorFragment.Callback {
    /**
     * Assigned in onCreateView; onViewCreated, getSnackBar and the callbacks read it, and reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRecipeNavBinding
    /**
     * Koin resolves the view model lazily on first access, scoped to this fragment.
     */
    private val vm by viewModel<RecipeNavViewModel>()

    /**
     * Page order here must match the tab titles set in onViewCreated: position 0 is recipes and
     * position 1 is collections.
     */
    inner class RecipePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return 2
        }

        // getItemCount keeps the pager at positions 0 and 1, so the throwing branch is reached
        // only if the count and this mapping diverge.
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> RecipeListFragment()
                1 -> RecipeGroupListFragment()
                else -> throw IndexOutOfBoundsException()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeNavBinding.inflate(inflater, container, false)
        // Needed so that menu selections reach onOptionsItemSelected.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passing this fragment makes the pages child fragments that follow its lifecycle.
        binding.pager.adapter = RecipePagerAdapter(this)
        // attach builds one tab per adapter page; every position other than 0 gets the collections
        // title.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager
        ) { tab, position -> tab.text = getString(if (position == 0) R.string.recipe else R.string.collections) }.attach()

        binding.floatingActionButton.setOnClickListener {
            CommonActionSheet(
                listOf(
                    CommonActionSheet.Action.SAVE_RECIPE_LINK,
                    CommonActionSheet.Action.SELECT_RECIPE,
                    CommonActionSheet.Action.CREATE_RECIPE,
                    CommonActionSheet.Action.CREATE_COLLECTION
                )
            ) { action ->
                when (action) {
                    CommonActionSheet.Action.SAVE_RECIPE_LINK -> {
                        findNavController().navigate(
                            RecipeNavDirections.actionToParseUriFragment(null)
                        )
                    }
                    CommonActionSheet.Action.CREATE_COLLECTION -> {
                        // Only non-empty input reaches createRecipeGroup, so an empty name closes
                        // the dialog without a request; the outcome returns through resultEvent
                        // under TAG_CREATE_GROUP.
                        SingleInputDialog(
                            getString(R.string.create_collection),
                            getString(R.string.collection_name),
                            null
                        ) { name ->
                            if (name.isNotEmpty()) vm.createRecipeGroup(name)
                        }.show(childFragmentManager, null)
                    }
                    CommonActionSheet.Action.SELECT_RECIPE -> {
                        SelectRecipe2Dialog().show(childFragmentManager, null)
                    }
                    CommonActionSheet.Action.CREATE_RECIPE -> {
                        // The editor is not opened here; it opens only once resultEvent delivers a
                        // Success tagged "createRecipe".
                        vm.createRecipe()
                    }
                    else -> {}
                }
            }.show(childFragmentManager, null)
        }

        // Collection runs only while the view is at least STARTED and suspends otherwise, so
        // dialogs and snackbars are never shown while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect { event ->
                when (event) {
                    is ViewModelResult.Failure -> {
                        // The "maxRecipeCount" tag replaces the error snackbar with the VIP
                        // dialog.
                        if (event.tag == "maxRecipeCount") {
                            showVipDialog()
                        } else {
                            // A missing error or message gives an empty string, so the snackbar
                            // shows the error text with nothing substituted.
                            val msg = event.error?.message ?: ""
                            getSnackBar(getString(R.string.toast_error, msg)).show()
                        }
                    }
                    is ViewModelResult.Success<*> -> {
                        // Success events with any other tag are ignored.
                        when (event.tag) {
                            RecipeNavViewModel.TAG_CREATE_GROUP ->
                                getSnackBar(getString(R.string.toast_success), Snackbar.LENGTH_SHORT).show()
                            "createRecipe" ->
                                RecipeEditorFragment().show(childFragmentManager, null)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the item with id R.id.more is consumed, by returning true; other items fall through
        // to the default handling.
        if (item.itemId == R.id.more) {
            CommonActionSheet(listOf(CommonActionSheet.Action.SELECT_RECIPE)) {
             when(it) {
                 CommonActionSheet.Action.SELECT_RECIPE -> {

                 }
                 else -> {}
             }
            }.show(childFragmentManager, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * All three target ids return null for the dialog and editor callbacks.
     */
    override val targetRecipeId: UUID?
        get() = null
    override val targetRecipeGroupId: UUID?
        get() = null
    override val targetRecipeGroupUUID: UUID?
        get() = null

    fun getSnackBar(
        message: String?,
        duration:
        Int = Snackbar.LENGTH_LONG
    ): Snackbar {
        // Anchoring to the floating action button places the snackbar above it. requireView throws
        // if the view is not created yet.
        return Snackbar.make(requireView(), message ?: "", duration).apply {
            anchorView = binding.floatingActionButton
        }
    }

    override fun successOnSelectRecipe(action: SelectRecipe2Dialog.Action) {
        val snackBar = getSnackBar(getString(R.string.toast_success))
        // Both plan and grocery results add a "look" action that switches the bottom destination;
        // because of the safe cast, the action does nothing if the host is not MainActivity.
        when (action) {
            SelectRecipe2Dialog.Action.ADD_TO_PLAN -> {
                snackBar.setAction(
                    R.string.look
                ) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.plan_nav)
                }.show()
            }
            SelectRecipe2Dialog.Action.ADD_TO_GROCERY -> {
                snackBar.setAction(
                    R.string.look
                ) {
                    (requireActivity() as? MainActivity)?.navToBaseDestination(R.id.grocery_nav)
                }.show()
            }
            SelectRecipe2Dialog.Action.OTHER -> {
                snackBar.show()
            }
        }
    }

    override fun successOnEditRecipe(recipe: Recipe?, isUpdate: Boolean) {
        // Only updates produce a snackbar. A null recipe gives a plain snackbar, and a non-null
        // recipe adds a "look" action that opens that recipe.
        if(isUpdate) {
            val snackBar = getSnackBar(getString(R.string.toast_success))
            recipe?.let {
                snackBar.setAction(R.string.look) {
                    findNavController().navigate(
                        RecipeNavDirections.actionToRecipeFragment(recipe)
                    )
                }
            }
            snackBar.show()
        }
    }

    internal fun showVipDialog() {
        // Unlike the safe casts in successOnSelectRecipe, the positive button casts the activity
        // directly, so it requires MainActivity as the host; the negative button only dismisses.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.hint)
            .setMessage(getString(R.string.vip_dialog_message, 30))
            .setPositiveButton(R.string.vip_dialog_positive_button) { _, _ ->
                (requireActivity() as MainActivity).goToVipPage()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                // 不需要执行任何操作
            }
            .show()
    }

}
