/*
 * A full-screen dialog that cannot be cancelled and edits a recipe across the pages of a
 * ViewPager2. Swiping is off, so pages change only through the previous and next buttons, back
 * navigation and save. The parent fragment must implement Callback: it supplies the recipe and
 * group ids to the view model factory and receives the outcome. The pager is built only once the
 * view model's shouldInitPager emits true, and load and save results arrive through resultEvent,
 * which switches the loading and failure layouts or closes the dialog. Page fragments are captured
 * as they attach, and their live input is copied into the view model before saving and before
 * state is saved.
 */
package com.tornevia.android.recipe.ui.recipeeditor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeGroup
import com.tornevia.android.recipe.databinding.FragmentRecipeEditorBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import com.tornevia.android.recipe.ui.recipeeditor.model.Step1Data
import com.tornevia.android.recipe.ui.recipeeditor.model.Step2Data
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import com.tornevia.android.recipe.ui.recipeeditor.step1.Step1Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step2.Step2Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step3.Step3Fragment
import com.tornevia.android.recipe.ui.recipeeditor.step4.Step4Fragment
import kotlinx.coroutines.flow.collect
import org.koin.android.ext.android.getKoin
import java.util.NoSuchElementException
import java.util.UUID

class RecipeEditorFragment : FullScreenDialog() {

    /**
     * Contract with the parent fragment. The cast in onCreateView throws ClassCastException if the
     * parent does not implement it.
     */
    interface Callback {
        val targetRecipeId: UUID?
        val targetRecipeGroupId: UUID?
        fun successOnEditRecipe(recipe: Recipe?, isUpdate: Boolean)
    }

    private lateinit var binding : FragmentRecipeEditorBinding
    internal lateinit var callback : Callback

    /**
     * These getters re-read the callback on every call. The view model factory first reads them
     * when vm is first touched in onViewCreated, after onCreateView has set the callback.
     */
    internal val recipeId get() = callback.targetRecipeId
    internal val groupId get() = callback.targetRecipeGroupId
    /**
     * The ids are fixed when the view model is first created. Because it outlives configuration
     * changes, later changes to the callback's ids do not reach it.
     */
    private val vm : RecipeEditorViewModel by viewModels { object : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RecipeEditorViewModel(recipeId, groupId, getKoin().get<RecipeRepository>()) as T
        }
    }}

    private var step1 : Step1Fragment? = null
    private var step2 : Step2Fragment? = null
    private var step3 : Step3Fragment? = null
    private var step4 : Step4Fragment? = null

    private lateinit var viewPagerAdapter : ViewPagerAdapter
    private lateinit var pageChangeCallback : ViewPager2.OnPageChangeCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each page is kept in its field as it attaches, also one restored after a recreation,
        // which skips createFragment.
        childFragmentManager.addFragmentOnAttachListener { _, page ->
            when (page) {
                is Step1Fragment -> step1 = page
                is Step2Fragment -> step2 = page
                is Step3Fragment -> step3 = page
                is Step4Fragment -> step4 = page
            }
        }
        // The attach listener is registered before this call, so child pages restored during
        // super.onCreate are still captured.
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not dismiss the dialog, so leaving always goes through
        // handleBackPressed or a successful save.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecipeEditorBinding.inflate(inflater,container,false)
        callback = parentFragment as Callback
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data is loaded only on a fresh start, not when saved state is being restored.
        if(savedInstanceState == null) {
            vm.initData()
        }

        binding.appBar.setNavigationOnClickListener {
            handleBackPressed()
        }

        binding.appBar.setOnMenuItemClickListener {
            if(it.itemId == R.id.save) {
                doSave()
                true
            } else false
        }

        // The pager reopens at vm.currStep, which survives recreation, and the loading and failure
        // layouts are hidden first.
        vm.shouldInitPager.observe(viewLifecycleOwner) {
            if(it) {
                binding.layoutLoading.root.visibility = View.GONE
                binding.layoutFailure.root.visibility = View.GONE
                binding.layoutPager.visibility = View.VISIBLE
                initPager()
                binding.pager.currentItem = vm.currStep
                updateButtonState()
            }
        }

        // launchWhenStarted suspends collection while the view is stopped, so no view changes are
        // made in the background.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                when(it) {
                    is ViewModelResult.Loading -> {
                        when(it.tag) {
                            RecipeEditorViewModel.TAG_INIT -> {
                                binding.layoutLoading.root.visibility = View.VISIBLE
                                binding.layoutFailure.root.visibility = View.GONE
                            }
                            // A save in progress changes nothing on screen.
                            RecipeEditorViewModel.TAG_SAVE -> {

                            }
                        }
                    }
                    is ViewModelResult.Failure -> {
                        when(it.tag) {
                            RecipeEditorViewModel.TAG_INIT -> {
                                binding.layoutLoading.root.visibility = View.GONE
                                binding.layoutFailure.root.visibility = View.VISIBLE
                                // NoSuchElementException gets its own message. Any other error
                                // shows its message, or the empty_text string if the error or its
                                // message is null.
                                binding.layoutFailure.textView.text = when (it.error) {
                                    is NoSuchElementException -> getString(R.string.get_recipe_fail_message2)
                                    else -> it.error?.message ?: getString(R.string.empty_text)
                                }
                            }
                            RecipeEditorViewModel.TAG_SAVE -> {
                                Snackbar.make(requireView(), getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    is ViewModelResult.Success<*> -> {
                        when(it.tag) {
                            RecipeEditorViewModel.TAG_SAVE -> {
                                // The body is cast to Recipe, and isUpdate is true here.
                                // handleBackPressed is the only place that reports false.
                                callback.successOnEditRecipe(it.body as Recipe,true)
                                dismiss()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        // Retry reruns the same load that onViewCreated starts.
        binding.layoutFailure.button.setOnClickListener {
            vm.initData()
        }

        // Created here, but registered with the pager only in initPager.
        pageChangeCallback = object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                this@RecipeEditorFragment.onPageSelected()
            }
        }
    }

    private fun initPager() {
        viewPagerAdapter = ViewPagerAdapter(this)
        binding.pager.registerOnPageChangeCallback(pageChangeCallback)
        // With swiping disabled, the next button's step-one check cannot be bypassed.
        binding.pager.isUserInputEnabled = false
        // All four pages stay alive, so doSave can still pull the collections chosen on page one.
        binding.pager.offscreenPageLimit = vm.stepNum - 1
        binding.pager.adapter = viewPagerAdapter
        //buttons
        binding.buttonPrev.setOnClickListener {
            // Clamped at the first page, so pressing it on page 0 stays on 0.
            val i = if(vm.currStep > 0) vm.currStep - 1 else 0
            binding.pager.currentItem = i
        }
        binding.buttonNext.setOnClickListener {
            // Step one must be valid before leaving it; the !! relies on the first page having
            // been created or restored, which it is as the initial page.
            if(vm.currStep == 0 && !step1!!.isValid()) {
                step1!!.scrollToTop()
                return@setOnClickListener
            }
            // With stepNum 4 and currStep 3 this yields 4, which ViewPager2 clamps back to the
            // last index, 3.
            val i = if(vm.currStep < vm.stepNum) vm.currStep + 1 else vm.stepNum
            binding.pager.currentItem = i
        }
        updateButtonState()
    }

    /**
     * Live page input is copied into the view model so it survives recreation. Pages without a
     * view are skipped, and a null from getValue leaves the previous view-model value in place.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        step1?.view?.let {
            vm.groups = step1!!.getRecipeGroups()
        }
        step3?.view?.let {
            vm.tempIngredients = step3!!.getValue() ?: return@let
        }
        step4?.view?.let {
            vm.tempSteps = step4!!.getValue() ?: return@let
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on the binding from the last created view, because lateinit binding is never
        // cleared.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * From a later page, back only moves one page back. On the first page, a confirmation dialog
     * appears; confirming runs onConfirm first, then reports a null recipe with isUpdate false,
     * then dismisses.
     */
    private fun handleBackPressed(onConfirm: (() -> Unit)? = null) {
        if(vm.currStep > 0) {
            binding.pager.currentItem = vm.currStep - 1
        } else {
            MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_App_MaterialAlertDialog_Confirm)
                .setTitle(R.string.dialog_level_title1)
                .setMessage(R.string.dialog_level_message1)
                .setPositiveButton(R.string.done) { _,_ ->
                    onConfirm?.invoke()
                    callback.successOnEditRecipe(null ,false)
                    dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    private fun doSave() {
        hideKeyboard()
        // A null or empty name jumps to page one, lets isValid show its error, and returns without
        // submitting.
        vm.step1Data.name.let {
            if(it == null || it.isEmpty()) {
                binding.pager.currentItem = 0
                step1?.isValid()
                return
            }
        }
        step1?.view?.let {
            vm.groups = step1!!.getRecipeGroups()
        }
        step3?.view?.let {
            vm.tempIngredients = step3!!.getValue() ?: return@let
        }
        step4?.view?.let {
            vm.tempSteps = step4!!.getValue() ?: return@let
        }
        // Submission happens only after every live page's input has been copied into the view
        // model above.
        vm.doSubmit()
    }

    private fun updateButtonState() {
        // For example, with stepNum 4 and currStep 2 the label reads "3 / 4" and both buttons are
        // visible; at currStep 3 the next button is hidden.
        binding.buttonPrev.visibility = if(vm.currStep == 0) View.INVISIBLE else View.VISIBLE
        binding.textViewStepNum.text = "${vm.currStep + 1} / ${vm.stepNum}"
        binding.buttonNext.visibility = if (vm.currStep != vm.stepNum - 1) View.VISIBLE else View.INVISIBLE
    }

    private fun onPageSelected() {
        // The pager's position is the source of truth for vm.currStep. The button handlers only
        // set currentItem and rely on this callback.
        vm.currStep = binding.pager.currentItem
        updateButtonState()
        // Index 3 is the fourth page. Selecting it copies the ingredient page's input into the
        // view model.
        if(vm.currStep == 3) {
            step3?.view?.let {
                vm.tempIngredients = step3!!.getValue() ?: return@let
            }
        }
    }

    /**
     * These return the view model's copies, which reflect page input only as of the last sync in
     * doSave, onSaveInstanceState or onPageSelected.
     */
    fun getStep1data(): Step1Data = vm.step1Data
    fun getRecipeGroups(): List<RecipeGroup> = vm.groups
    fun getStep2data(): Step2Data = vm.step2Data
    fun getStep3data(): List<TempIngredient> = vm.tempIngredients
    fun getStep4data(): List<TempStep> = vm.tempSteps

    private fun hideKeyboard() {
        // If the view is gone, a null window token is passed.
        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE).let {
            (it as? InputMethodManager)?.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    inner class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            // The page count comes from the view model, while createFragment handles only
            // positions 0 to 3.
            return vm.stepNum
        }
        /**
         * Each page is kept in a stepN field by onCreate's listener so the host can pull its
         * current input; a page not yet created leaves its field null and its data is read from
         * the view model instead.
         */
        override fun createFragment(position: Int): Fragment {
            return when(position) {
                0 -> Step1Fragment()
                1 -> Step2Fragment()
                2 -> Step3Fragment()
                3 -> Step4Fragment()
                else -> throw IllegalStateException("max step num is 4! ")
            }
        }
    }
}
