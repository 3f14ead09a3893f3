/*
 * Declares, with Koin's DSL, how each screen's ViewModel is built. Every viewModel block is a
 * factory that Koin runs when a screen asks for that ViewModel. Each get() inside it resolves one
 * constructor argument by its declared type from the definitions Koin has loaded, and
 * androidContext() yields the Context given to Koin at startup. No state is shared in this file;
 * whether arguments are shared depends on how their own types are defined.
 */
package com.tornevia.android.recipe.di

import com.tornevia.android.recipe.ui.login.LoginNavViewModel
import com.tornevia.android.recipe.ui.login.LoginViewModel
import com.tornevia.android.recipe.ui.login.RegisterViewModel
import com.tornevia.android.recipe.ui.login.ResetPasswordViewModel
import com.tornevia.android.recipe.ui.login.VerifyAccountViewModel
import com.tornevia.android.recipe.ui.main.MainViewModel
import com.tornevia.android.recipe.ui.menueditor.MenuEditorViewModel
import com.tornevia.android.recipe.ui.moverecipe.ToGroceryViewModel
import com.tornevia.android.recipe.ui.navgrocery.GroceryNavViewModel
import com.tornevia.android.recipe.ui.navgrocery.groceriesdialog.GroceriesViewModel
import com.tornevia.android.recipe.ui.navmenu.MenuNavViewModel
import com.tornevia.android.recipe.ui.navpantry.PantryEditorViewModel
import com.tornevia.android.recipe.ui.navpantry.PantryNavViewModel
import com.tornevia.android.recipe.ui.navplan.PlanNavViewModel
import com.tornevia.android.recipe.ui.navrecipe.RecipeNavViewModel
import com.tornevia.android.recipe.ui.navrecipe.grouplist.RecipeGroupListViewModel
import com.tornevia.android.recipe.ui.navrecipe.recipelist.RecipeListViewModel
import com.tornevia.android.recipe.ui.recipegroup.RecipeGroupViewModel
import com.tornevia.android.recipe.ui.searchrecipe.ParseWebSiteViewModel
import com.tornevia.android.recipe.ui.selectrecipe.SelectRecipeViewModel
import com.tornevia.android.recipe.ui.selectrecipe2.SelectRecipe2ViewModel
import com.tornevia.android.recipe.ui.vip.VipViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The module takes effect only once it is among the modules Koin loads. A get() whose type has no
 * definition fails at runtime, when that ViewModel is first requested, not at compile time.
 */
val presentationModule = module {
    // A viewModel definition hands out an instance tied to the requesting owner's ViewModelStore,
    // so this lambda runs again only when that store holds no instance yet.
    viewModel {
        MainViewModel(
            get(),
            get()
        )
    }
    viewModel {
        PantryNavViewModel(
            get()
        )
    }
    viewModel {
        PantryEditorViewModel(
            get()
        )
    }
    viewModel {
        GroceryNavViewModel(
            get()
        )
    }
    viewModel {
        GroceriesViewModel(
            get()
        )
    }
    viewModel {
        RecipeNavViewModel(
            get()
        )
    }
    viewModel {
        // The count and order of get() calls must match the constructor's parameters, because each
        // call's type is inferred from its parameter position.
        RecipeListViewModel(
            get(),
            get()
        )
    }
    viewModel {
        RecipeGroupListViewModel(
            get()
        )
    }
    // The trailing comma is legal Kotlin and adds no parameter.
    viewModel {
        PlanNavViewModel(
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        SelectRecipeViewModel(
            get(),
            get(),
            get(),
        )
    }
    viewModel {
        MenuNavViewModel(
            get(),
        )
    }
    viewModel {
        MenuEditorViewModel(
            get()
        )
    }
    viewModel {
        RecipeGroupViewModel(
            get(),
            get()
        )
    }
    viewModel {
        SelectRecipe2ViewModel(
            get(),
            get()
        )
    }
    viewModel {
        ParseWebSiteViewModel(
            androidContext(),
            get()
        )
    }
    // When two parameters share a type, their get() calls resolve the same definition.
    viewModel {
        ToGroceryViewModel(
            androidContext(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    viewModel {
        VipViewModel(
            get(),
            get()
        )
    }
    viewModel {
        LoginViewModel(
            get(),
            get()
        )
    }
    viewModel {
        RegisterViewModel(
            get(),
            get()
        )
    }
    viewModel {
        VerifyAccountViewModel(
            get(),
            get()
        )
    }
    viewModel {
        ResetPasswordViewModel(
            get(),
            get()
        )
    }
    viewModel {
        LoginNavViewModel(
            get(),
            get()
        )
    }
}
