/*
 * Shows a fixed list of recipe websites, each with a star rating, in an Epoxy list, and opens a
 * parse screen for the site the user taps. onCreateView inflates the binding, and that must happen
 * before onViewCreated, which gives the list a new CellController and builds it at once.
 * buildModels turns each WebSite into a SiteCell keyed by its position. Each cell's click calls
 * back into the fragment's onItemClick, which navigates with that site's URL as the only argument.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.airbnb.epoxy.EpoxyController
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.databinding.FragmentSearchRecipeBinding
import com.tornevia.android.recipe.databinding.ParseSiteCellBinding
import com.tornevia.android.recipe.ui.epoxy.ViewBindingKotlinModel

class SupportWebSitesFragment : Fragment() {

    /**
     * Set in onCreateView; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding : FragmentSearchRecipeBinding

    /**
     * rating is turned into a Float for the rating bar, so 4.0 shows as four stars.
     */
    data class WebSite(val name: String, val siteUrl: String, val rating: Double)

    /**
     * Declared inner so that each cell's click lambda can reach the enclosing fragment's
     * onItemClick.
     */
    inner class CellController: EpoxyController() {
        // Supported recipe sites with their parse-support rating
        val items = listOf(
            WebSite("下厨房", "https://www.xiachufang.com/", 5.0),
            WebSite("美食杰", "https://m.meishij.net/", 5.0),
            WebSite("豆果美食", "https://m.douguo.com/", 5.0),
            WebSite("美食天下", "https://m.meishichina.com/", 5.0),
            WebSite("好豆", "https://m.haodou.com/", 5.0),
            WebSite("网上厨房", "https://www.ecook.cn/", 5.0),
            WebSite("厨房故事", "https://www.chufanggushi.com/", 5.0),
            WebSite("贝太厨房", "https://www.beitaichufang.com/", 5.0),
            WebSite("日日煮", "https://www.daydaycook.com/daydaycook/hk/website/recipe/list.do", 5.0),
            WebSite("掌厨", "http://h5.izhangchu.com", 4.0),
            WebSite("爱料理", "https://icook.tw", 3.0),
            WebSite("好厨网", "https://www.haochu.com/", 3.0),
            WebSite("天天美食", "https://www.ttmeishi.com/", 3.0),
            WebSite("食谱秀", "https://www.shipuxiu.com/", 3.0),
            WebSite("香哈", "https://www.xiangha.com/", 3.0),
            WebSite("炊烟起", "https://www.chuiyanqi.com/", 3.0)
        )
        override fun buildModels() {
            // Ids come from list position, so the first cell is "cell_0"; reordering items changes
            // which site owns which id.
            items.forEachIndexed { index, it ->
                SiteCell(it) { site -> onItemClick(site) }
                    .id("cell_$index")
                    .addTo(this)
            }
        }
    }

    private fun onItemClick(site: WebSite) {
        // Only the URL is passed on; the site's name and rating do not reach the parse screen.
        findNavController().navigate(SupportWebSitesFragmentDirections.actionToWebSiteParseFragment(site.siteUrl))
    }

    /**
     * Being a data class, its equality covers both the site and the click lambda.
     */
    private data class SiteCell(
        val webSite: WebSite,
        val onItemClick: (WebSite)->Unit) : ViewBindingKotlinModel<ParseSiteCellBinding>(R.layout.parse_site_cell) {

        override fun ParseSiteCellBinding.bind() {
            root.setOnClickListener { onItemClick(webSite) }
            textView1.text = webSite.name
            // The second text field of the shared cell layout is hidden, because these cells show
            // only the site name.
            textView2.isVisible = false
            rating.rating = webSite.rating.toFloat()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchRecipeBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Adds no items to the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new controller is created each time the view is created, and its models are built at
        // once from the fixed list.
        binding.list.setControllerAndBuildModels(CellController())
    }

}
