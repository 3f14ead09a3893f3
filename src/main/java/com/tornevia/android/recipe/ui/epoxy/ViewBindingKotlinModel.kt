package com.tornevia.android.recipe.ui.epoxy

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyModel
import com.tornevia.android.recipe.R
import java.lang.reflect.ParameterizedType

/**
 * An Epoxy model whose view is reached through its view binding: the binding class is the type
 * argument, found by reflection, and its static bind(View) is kept in the view's tag.
 */
abstract class ViewBindingKotlinModel<T : ViewBinding>(
    @LayoutRes private val layoutRes: Int
) : EpoxyModel<View>() {

    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: T

    abstract fun T.bind()

    @Suppress("UNCHECKED_CAST")
    override fun bind(view: View) {
        // The binding is cached in the view's tag, so reflection runs only the first time a view
        // is bound.
        viewBinding = view.getTag(R.id.epoxy_viewbinding) as T?
            ?: (bindingClass(javaClass).getMethod("bind", View::class.java).invoke(null, view) as T)
                .also { view.setTag(R.id.epoxy_viewbinding, it) }
        viewBinding.bind()
    }

    override fun getDefaultLayout() = layoutRes

    /**
     * The walk goes up until it finds the direct parameterized ViewBindingKotlinModel. The type
     * argument must be a concrete binding class, or the cast to Class fails.
     */
    private fun bindingClass(modelClass: Class<*>): Class<*> {
        var c = modelClass
        while (true) {
            val type = c.genericSuperclass
            if (type is ParameterizedType && type.rawType == ViewBindingKotlinModel::class.java) {
                return type.actualTypeArguments[0] as Class<*>
            }
            c = c.superclass
        }
    }
}
