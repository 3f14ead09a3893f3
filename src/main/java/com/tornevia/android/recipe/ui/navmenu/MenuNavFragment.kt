/*
 * Hosts the menu list screen. It feeds the view model's items and refresh flag into the controller
 * and the swipe layout, shows failures from a result flow as a snackbar, and starts the first
 * load. Tapping a cell navigates to the menu screen with the menu's id and name. The floating
 * button opens MenuEditorDialog, whose success callback offers a snackbar action that reuses the
 * same navigation.
 */
package com.tornevia.android.recipe.ui.navmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.MenuNavDirections
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.databinding.FragmentMenuNavBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.menueditor.MenuEditorDialog
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.viewModel

class MenuNavFragment : Fragment(),
    MenuNavController.Callback,
    MenuEditorDialog.Callback {
    private val vm: MenuNavViewModel by viewModel()
    private lateinit var binding: FragmentMenuNavBinding
    private lateinit var controller: MenuNavController

    /**
     * Always reports no current menu to MenuEditorDialog.
     */
    override fun getCurrentMenu(): MainMenu? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMenuNavBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must be assigned here, before the observers below, because the items
        // observer writes into this lateinit field.
        controller = MenuNavController(this)
        binding.list.setController(controller)
        binding.floatingActionButton.setOnClickListener {
            MenuEditorDialog().show(childFragmentManager, null)
        }
        // Each emission replaces the controller's whole list, which triggers a model rebuild.
        vm.items.observe(viewLifecycleOwner) {
            controller.items = it
        }
        vm.isRefreshing.observe(viewLifecycleOwner) {
            binding.swiperefresh.isRefreshing = it
        }
        binding.swiperefresh.setOnRefreshListener {
            // A swipe passes true, while the initial load below passes false.
            vm.doRequest(true)
        }
        // Collection runs only while the view lifecycle is at least STARTED, and it ends when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when (it) {
                    is ViewModelResult.Failure -> getSnackBar(
                        getString(R.string.toast_error, it.error?.message)
                    ).show()
                    else -> Unit
                }
            }
        }
        // This runs on every view creation, so returning to this screen requests the data again.
        vm.doRequest(false)
    }

    private fun getSnackBar(message: String?, duration: Int = Snackbar.LENGTH_LONG): Snackbar {
        return Snackbar.make(requireView(), message ?: "", duration).apply {
            // Anchoring to the floating button keeps the snackbar from covering it.
            anchorView = binding.floatingActionButton
        }
    }

    override fun onItemClicked(item: MainMenu) {
        findNavController().navigate(
            MenuNavDirections.actionToMenuFragment(
                item.id.toString(),
                item.name
            )
        )
    }

    /**
     * The snackbar's action reuses onItemClicked, so it navigates to the menu just saved.
     */
    override fun successOnEditMenu(menu: MainMenu) {
        getSnackBar(getString(R.string.toast_success))
            .setAction(R.string.look) {
                onItemClicked(menu)
            }
            .show()
    }
}
