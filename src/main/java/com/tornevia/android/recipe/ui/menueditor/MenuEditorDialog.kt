/*
 * Shows a form for a menu's name, description and day count, and saves it through
 * MenuEditorViewModel. It creates a new menu when the parent Callback has no current menu and
 * edits that menu otherwise. The parent fragment must implement Callback, or the cast in
 * onViewCreated throws. Save checks the name, then calls doCreate or doEdit, and the view model's
 * resultEvent flow reports the outcome. A Success hands its body, cast to MainMenu, back to the
 * parent before the dialog closes, and a Failure shows a snackbar.
 */
package com.tornevia.android.recipe.ui.menueditor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.model.MainMenu
import com.tornevia.android.recipe.databinding.DialogMenuEditorBinding
import com.tornevia.android.recipe.domain.ViewModelResult
import com.tornevia.android.recipe.ui.common.FullScreenDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Creates a menu (name, description, number of days), or edits the parent's current menu; the
 * parent fragment is a Callback.
 */
class MenuEditorDialog : FullScreenDialog() {
    interface Callback {
        fun getCurrentMenu(): MainMenu?
        fun successOnEditMenu(menu: MainMenu)
    }

    private lateinit var binding: DialogMenuEditorBinding
    private val vm: MenuEditorViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMenuEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback = parentFragment as Callback
        val menu = callback.getCurrentMenu()
        // Fields are filled from the menu only on first creation, so a recreated view keeps the
        // text it restores rather than being reset to the stored menu.
        if (menu != null && savedInstanceState == null) {
            binding.textLayout1.editText?.setText(menu.name)
            binding.textLayout3.editText?.setText(menu.description)
            binding.textViewDay.setText(menu.days.toString())
        }
        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.buttonSave.setOnClickListener {
            val name = binding.textLayout1.editText?.text?.toString().orEmpty().trim()
            binding.textLayout1.error = if (name.isEmpty()) getString(R.string.field_name_error) else null
            if (name.isEmpty()) return@setOnClickListener
            val desc = binding.textLayout3.editText?.text?.toString()
            // A blank or non-numeric day field falls back to 1; for example "abc" gives 1 and "7"
            // gives 7.
            val days = binding.textViewDay.text?.toString()?.toIntOrNull() ?: 1
            if (menu == null) vm.doCreate(name, desc, days) else vm.doEdit(menu, name, desc, days)
        }
        lifecycleScope.launchWhenStarted {
            vm.resultEvent.collect {
                if (it is ViewModelResult.Success<*>) {
                    callback.successOnEditMenu(it.body as MainMenu)
                    dismiss()
                } else if (it is ViewModelResult.Failure) {
                    Snackbar.make(view, getString(R.string.toast_error, it.error?.message), Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }
}
