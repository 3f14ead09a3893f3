/*
 * Full-screen dialog that shows a recipe's steps one per pager page, with a row of step buttons
 * beneath. The steps come from the parent fragment, which must implement Callback. The pager and
 * the buttons stay in step with each other. Selecting a page stores currentStep and marks every
 * button up to that index active, and clicking a button moves the pager to its page. currentStep
 * is saved and restored across recreation.
 */
package com.tornevia.android.recipe.ui.navrecipe.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.data.model.RecipeStepWithIngredients
import com.tornevia.android.recipe.databinding.DialogCookModeBinding
import com.tornevia.android.recipe.ui.common.CustomStepButton
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import java.math.BigDecimal
import java.math.RoundingMode

class CookModeDialog: FullScreenDialog() {
    companion object {
        const val CURRENT_STEP = "currentStep"
    }

    interface Callback {
        val recipeSteps: List<RecipeStepWithIngredients>
        val targetRecipe: Recipe
    }
    /**
     * Cast lazily on first use, which fails if the parent fragment is missing or does not
     * implement Callback.
     */
    private val callback: Callback by lazy { parentFragment as Callback }
    private lateinit var binding: DialogCookModeBinding
    private var currentStep = 0
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    private val buttons = mutableListOf<CustomStepButton>()
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun getTheme(): Int {
        return R.style.NoStatusBarFullScreenDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCookModeBinding.inflate(inflater, container, false)
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt(CURRENT_STEP)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.appBar.setNavigationOnClickListener { dismiss() }
        initPager()
        initBottomButtons()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(CURRENT_STEP, currentStep)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that initPager registered on the pager.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private fun initBottomButtons() {
        val steps = callback.recipeSteps.size
        // This is the equal layout weight given to each button: 1/steps floored to two decimals,
        // so 3 steps give 0.33. With zero steps, 1.0/0 is Infinity and the BigDecimal constructor
        // throws on that string.
        val percent = BigDecimal((1.0 / steps).toString()).setScale(2, RoundingMode.FLOOR).toFloat()
        repeat(steps) {
            val button = CustomStepButton(requireContext())
            // Every button but the last gets a number label; the last gets the flag drawable
            // instead.
            if (it < steps - 1) {
                button.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percent).apply {
                    // A one-pixel end margin separates each button from the next.
                    marginEnd = 1
                }
                // Only the first button starts active.
                button.isActive = it == 0
                // With fewer than 10 steps, labels are index+1 zero-padded, so index 2 shows "03";
                // with 10 or more steps, the labels are left blank.
                if (steps < 10) {
                    if (it < 10) {
                        button.setText("0${it+1}")
                    } else {
                        button.setText("$it")
                    }
                } else {
                    button.setText("")
                }
            }
            else {
                // The last step is shown as a finish flag
                button.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, percent)
                button.setDrawable(R.drawable.ic_flag)
            }
            // The click marks this button, resets all buttons by index, then moves the pager,
            // whose page callback applies the same state again.
            button.setOnClickListener { view ->
                (view as CustomStepButton).isActive = true
                updateButtonsState(it)
                binding.pager.setCurrentItem(it)
            }
            buttons += button
            binding.buttonWrapper.addView(button)
        }
    }

    /**
     * Shows progress: buttons at or before the target are active and later ones inactive, so
     * target 2 of 5 activates indices 0 to 2.
     */
    private fun updateButtonsState(targetActiveIndex: Int) {
        buttons.forEachIndexed { index, button ->
            button.isActive = index <= targetActiveIndex
        }
    }

    private fun initPager() {
        viewPagerAdapter = ViewPagerAdapter(this)
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onPageSelected()
            }
        }.apply { binding.pager.registerOnPageChangeCallback(this) }
        binding.pager.adapter = viewPagerAdapter
    }

    private fun onPageSelected() {
        currentStep = binding.pager.currentItem
        updateButtonsState(currentStep)
    }

    /**
     * The position indexes recipeSteps directly, so an out-of-range position throws.
     */
    fun getStepByPosition(position: Int): RecipeStepWithIngredients = callback.recipeSteps[position]

    val stepCount: Int get() = callback.recipeSteps.size

    inner class ViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            // The page count equals the step count, which keeps pages and buttons one-to-one.
            return callback.recipeSteps.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page is built with its step position.
            return CookStepFragment(position)
        }
    }
}
