/*
 * Turns a recipe page URL into a stored recipe. startParse checks the stored recipe count,
 * parseWebSite picks a Site from the URL host (rewriting some URLs to another page form), and
 * doParse fetches the page with Jsoup on the IO dispatcher and hands the Document to the matching
 * per-site parser. Each parser reads its fields with CSS selectors, splits amount text with
 * parseIngredientQuantity, completes image URLs with parseImageSrc, maps difficulty text with
 * parseRecipeDifficult, then calls doSuccess. doSuccess either creates the recipe through the
 * repository or keeps the parsed data in pendingRecipe for a later doPendingParse or
 * cancelPendingRecipe. Results go back through the BaseViewModel send methods under the companion
 * tags.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.tornevia.android.recipe.R
import com.tornevia.android.recipe.data.RecipeDifficulty
import com.tornevia.android.recipe.data.model.Recipe
import com.tornevia.android.recipe.domain.repository.RecipeRepository
import com.tornevia.android.recipe.ui.BaseViewModel
import com.tornevia.android.recipe.ui.recipeeditor.model.TempIngredient
import com.tornevia.android.recipe.ui.recipeeditor.model.TempStep
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The Context is a plain constructor parameter, not a property: it is read only during
 * construction to resolve the two error messages, so the view model keeps no reference to it.
 */
class ParseWebSiteViewModel(context: Context, private val repository: RecipeRepository) :
    BaseViewModel() {

    /**
     * Parsed data held back when doSuccess finds an existing recipe for the same name and source
     * URL. doPendingParse saves and clears it, cancelPendingRecipe drops it, and a later duplicate
     * overwrites it. It lives only in memory.
     */
    private var pendingRecipe: PendingRecipe? = null
    /**
     * The running fetch-and-parse coroutine started by doParse. doParse cancels it before starting
     * a new one, so only the newest request stays active.
     */
    private var job: Job? = null
    /**
     * Receives exceptions thrown inside the doParse coroutine, such as a network error from Jsoup,
     * a failed !! in a parser or a repository error in doSuccess, and reports them under
     * TAG_PARSE. The handler is not a suspend context, so it launches a fresh coroutine to call
     * sendFailureResult. Cancellation is not passed to a CoroutineExceptionHandler, so a request
     * replaced by a newer one reports nothing.
     */
    private val parseExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            sendFailureResult(throwable, TAG_PARSE)
        }
    }

    /**
     * Mirrors the parameter list of doSuccess and of repository.createRecipe one for one, so a
     * held-back parse can be replayed later with the same arguments. Adding a field means changing
     * all three in the same order.
     */
    private data class PendingRecipe(
        val name: String,
        val headAvatar: String? = null,
        val description: String? = null,
        val servings: Int,
        val servingUnit: String? = null,
        val prepTime: Int? = null,
        val cookTime: Int? = null,
        val resetTime: Int? = null,
        val difficulty: RecipeDifficulty? = null,
        val sourceName: String? = null,
        val sourceUrl: String? = null,
        val tempIngredients: List<TempIngredient> = emptyList(),
        val tempSteps: List<TempStep> = emptyList(),
        val groupIds: List<UUID> = emptyList()
    )

    /**
     * Labels that tag results sent to the UI. TAG_PARSE_URI marks URL errors, and TAG_PARSE marks
     * loading, parse results and fetch errors. TAG_RECIPE_COUNT marks a failed count query,
     * MAX_RECIPE_COUNT a reached limit, and ALREADY_HAS_SAME_RECIPE a found duplicate.
     */
    companion object {
        const val TAG_PARSE_URI = "TAG_PARSE_URI"
        const val TAG_PARSE = "TAG_PARSE"
        const val TAG_RECIPE_COUNT = "TAG_RECIPE_COUNT"
        /**
         * This is a tag string, not a number; the limit itself is written in startParse.
         */
        const val MAX_RECIPE_COUNT = "maxRecipeCount"
        const val PARSE_PENDING_RECIPE = "parsePendingRecipe"
        const val ALREADY_HAS_SAME_RECIPE = "alreadyHasSameRecipe"
    }

    /**
     * Resolved once at construction, so the exception messages use the locale in effect when the
     * view model was created.
     */
    private val invalidUriMessage = context.getString(R.string.parse_invalid_uri_exception)
    private val unsupportedUriMessage = context.getString(R.string.parse_unsupport_site_exception)

    /**
     * Inner so that message can read the view model's resolved string. It is sent under
     * TAG_PARSE_URI when a URL has no host or no recipe id can be found in its path.
     */
    inner class InvalidSiteUriException : Exception() {
        override val message: String
            get() = invalidUriMessage
    }

    /**
     * Used both for hosts that match no branch, sent under TAG_PARSE_URI, and by each parser when
     * the page has no recipe name under its title selector, sent under TAG_PARSE.
     */
    inner class UnSupportedSiteUriException : Exception() {
        override val message: String
            get() = unsupportedUriMessage
    }

    /**
     * Each constant selects one parser in doParse, and siteName becomes the saved recipe's
     * sourceName. The when in doParse has a branch for every constant, so a new constant also
     * needs a parser there and a host rule in parseWebSite.
     */
    internal enum class Site(val siteName: String) {
        XIA_CHU_FANG("下厨房"),
        CHU_FANG_GU_SHI("厨房故事"),
        MEI_SHI_TIAN_XIA("美食天下"),
        DOU_GUO("豆果美食"),
        MEI_SHI_JIE("美食杰"),
        BEI_TAI_CHU_FANG("贝太厨房"),
        HAO_DOU("好豆"),
        XIANG_HA("香哈"),
        RI_RI_ZHU("日日煮"),
        HAO_CHU_WANG("好厨网"),
        TIAN_TIAN_MEI_SHI("天天美食"),
        AI_LIAO_LI("爱料理"),
        SHI_PU_XIU("食谱秀"),
        CUI_YAN_QI("炊烟起"),
        WANG_SHANG_CHU_FANG("网上厨房"),
        ZHANG_CHU("掌厨")
    }

    /**
     * Entry point from the UI. The count check runs before any URL handling, so once 30 or more
     * recipes exist no page is fetched and MAX_RECIPE_COUNT is sent with a null throwable. A count
     * of 30 stops here; 29 goes on to parseWebSite.
     */
    fun startParse(url: String) {
        viewModelScope.launch {
            try {
                val recipesCount = repository.getRecipesCount()
                if (recipesCount >= 30)
                    sendFailureResult(null, MAX_RECIPE_COUNT)
                else
                    parseWebSite(url)
            } catch (e: Exception) {
                // Only failures from the count query land here. parseWebSite catches its own
                // errors, and its fetch runs in a separate coroutine with its own handler.
                sendFailureResult(e, TAG_RECIPE_COUNT)
            }
        }
    }

    /**
     * Chooses a Site from the host and calls doParse; nothing here touches the network. isValidUri
     * starts false and is set true once a host exists. A branch that can't find a recipe id resets
     * it to false, so one flag covers both a missing host and an unusable path.
     */
    private fun parseWebSite(url: String) {
        try {
            var isValidUri = false
            // A string without a scheme, such as a bare domain followed by a path, parses with a
            // null host and ends in InvalidSiteUriException.
            val uri: Uri? = Uri.parse(url)
            val host = uri?.host
            host?.let {
                isValidUri = true
                // Branches are tried top to bottom with contains, so a fragment matches any
                // subdomain and the first matching fragment wins.
                when {
                    host.contains("chufanggushi") ->
                        doParse(url, Site.CHU_FANG_GU_SHI)
                    host.contains("xiachufang") ->
                        doParse(url, Site.XIA_CHU_FANG)
                    // This branch must stay above the general Site.MEI_SHI_TIAN_XIA branch, whose
                    // fragment is part of this one. Mobile URLs are rewritten to the desktop
                    // recipe page using the trailing number, so a path ending in /12345/ gives
                    // recipe id 12345. A URL without a trailing number is reported invalid.
                    host.contains("m.meishichina") -> {
                        val groupList = "/(\\d+)/?$".toRegex().find(url)?.destructured?.toList()
                        if (groupList != null && groupList.isNotEmpty()) {
                            val recipeId = groupList[0]
                            val wwwUrl = "https://home.meishichina.com/recipe-$recipeId.html"
                            doParse(wwwUrl, Site.MEI_SHI_TIAN_XIA)
                        } else {
                            isValidUri = false
                        }
                    }
                    host.contains("meishichina") ->
                        doParse(url, Site.MEI_SHI_TIAN_XIA)
                    host.contains("douguo") ->
                        doParse(url, Site.DOU_GUO)
                    // Rewrites to the mobile HTML5 page that parseMeiShiJie reads. The id is the
                    // word after /zuofa/ and before .html, so a path ending /zuofa/abc_1.html
                    // gives abc_1. Any other path is reported invalid.
                    host.contains("meishij") -> {
                        val groupList =
                            "/zuofa/(\\w+).html/?$".toRegex().find(url)?.destructured?.toList()
                        if (groupList != null && groupList.isNotEmpty()) {
                            val recipeId = groupList[0]
                            val wwwUrl = "https://m.meishij.net/html5/zuofa/${recipeId}.html"
                            doParse(wwwUrl, Site.MEI_SHI_JIE)
                        } else {
                            isValidUri = false
                        }
                    }
                    host.contains("beitaichufang") ->
                        doParse(url, Site.BEI_TAI_CHU_FANG)
                    // Only paths ending in /recipe/ plus digits, with an optional slash, are
                    // accepted. They are rewritten to the mobile recipe page whose markup
                    // parseHaoDou expects.
                    host.contains("haodou") -> {
                        val groupList = "/recipe/(\\d+)/?$".toRegex().find(url)?.destructured?.toList()
                        if (groupList != null && groupList.isNotEmpty()) {
                            val recipeId = groupList[0]
                            val wwwUrl = "https://m.haodou.com/recipe/$recipeId"
                            doParse(wwwUrl, Site.HAO_DOU)
                        } else {
                            isValidUri = false
                        }
                    }
                    // The number before .html is placed in a fixed caipu path. A mobile URL and a
                    // desktop URL that both end in 678.html therefore fetch the same page.
                    host.contains("xiangha") -> {
                        val groupList = "/(\\d+).html/?$".toRegex().find(url)?.destructured?.toList()
                        if (groupList != null && groupList.isNotEmpty()) {
                            val recipeId = groupList[0]
                            val wwwUrl = "https://www.xiangha.com/caipu/$recipeId.html"
                            doParse(wwwUrl, Site.XIANG_HA)
                        } else {
                            isValidUri = false
                        }
                    }
                    host.contains("daydaycook") ->
                        doParse(url, Site.RI_RI_ZHU)
                    // These fragments include the dot and the top-level part, so they match more
                    // narrowly than the bare-name fragments above.
                    host.contains("haochu.com") ->
                        doParse(url, Site.HAO_CHU_WANG)
                    host.contains("ttmeishi") ->
                        doParse(url, Site.TIAN_TIAN_MEI_SHI)
                    host.contains("icook") ->
                        doParse(url, Site.AI_LIAO_LI)
                    host.contains("shipuxiu") ->
                        doParse(url, Site.SHI_PU_XIU)
                    host.contains("chuiyanqi") ->
                        doParse(url, Site.CUI_YAN_QI)
                    host.contains("ecook.cn") ->
                        doParse(url, Site.WANG_SHANG_CHU_FANG)
                    host.contains("izhangchu.com") ->
                        doParse(url, Site.ZHANG_CHU)
                    else -> handleParseUriError(UnSupportedSiteUriException())
                }
            }
            // When the else branch has already sent UnSupportedSiteUriException, isValidUri is
            // still true, so a host case never reports twice. Only a null host or a failed id
            // match reaches this error.
            if (!isValidUri) handleParseUriError(InvalidSiteUriException())
        } catch (e: Exception) {
            // Anything thrown while choosing the site is sent under TAG_PARSE_URI as well.
            handleParseUriError(e)
        }
    }

    /**
     * parseWebSite is not a suspend function, so errors are sent from a new coroutine in
     * viewModelScope.
     */
    private fun handleParseUriError(e: Exception) {
        viewModelScope.launch {
            sendFailureResult(e, TAG_PARSE_URI)
        }
    }

    /**
     * The loading result is sent on the scope's dispatcher before switching to IO. The blocking
     * fetch and the whole site parser then run inside withContext(Dispatchers.IO), including
     * doSuccess's repository calls and result sends.
     */
    private fun doParse(url: String, site: Site) {
        job?.cancel()
        job = viewModelScope.launch(parseExceptionHandler) {
            sendLoadingResult(TAG_PARSE)
            withContext(Dispatchers.IO) {
                // get() blocks until the page is downloaded and parsed. It throws on network
                // errors or a non-success HTTP status, and that exception reaches
                // parseExceptionHandler.
                val doc = Jsoup.connect(url).get()
                when (site) {
                    Site.XIA_CHU_FANG -> parseXiaChuFang(doc, url, site)
                    Site.CHU_FANG_GU_SHI -> parseChuFangGuShi(doc, url, site)
                    Site.MEI_SHI_TIAN_XIA -> parseMeiShiTianXia(doc, url, site)
                    Site.DOU_GUO -> parseDouGuo(doc, url, site)
                    Site.MEI_SHI_JIE -> parseMeiShiJie(doc, url, site)
                    Site.BEI_TAI_CHU_FANG -> parseBeiTaiChuFang(doc, url, site)
                    Site.HAO_DOU -> parseHaoDou(doc, url, site)
                    Site.XIANG_HA -> parseXiangHa(doc, url, site)
                    Site.RI_RI_ZHU -> parseRiRiZhu(doc, url, site)
                    Site.HAO_CHU_WANG -> parseHaoChuWang(doc, url, site)
                    Site.TIAN_TIAN_MEI_SHI -> parseTianTianMeiShi(doc, url, site)
                    Site.AI_LIAO_LI -> parseAiLiaoLi(doc, url, site)
                    Site.SHI_PU_XIU -> parseShiPuXiu(doc, url, site)
                    Site.CUI_YAN_QI -> parseCuiYanQi(doc, url, site)
                    Site.WANG_SHANG_CHU_FANG -> parseWangShangChuFang(doc, url, site)
                    Site.ZHANG_CHU -> parseZhangChu(doc, url, site)
                }
            }
        }
    }

    /**
     * Drops the held-back data after the user declines to save a duplicate; nothing is sent back.
     */
    fun cancelPendingRecipe() {
        pendingRecipe = null
    }

    /**
     * Saves the held-back parse although a matching recipe exists, and the recipe count limit is
     * not checked again. With no pending recipe the coroutine does nothing and sends nothing.
     * pendingRecipe is cleared only after createRecipe succeeds, so after a failure it stays and a
     * retry replays the same data.
     */
    fun doPendingParse() {
        viewModelScope.launch {
            pendingRecipe?.let {
                try {
                    val result = repository.createRecipe(
                        it.name,
                        it.headAvatar,
                        it.description,
                        it.servings,
                        it.servingUnit,
                        it.prepTime,
                        it.cookTime,
                        it.resetTime,
                        it.difficulty,
                        it.sourceName,
                        it.sourceUrl,
                        it.tempIngredients,
                        it.tempSteps,
                        it.groupIds
                    )
                    pendingRecipe = null
                    sendSuccessResult(result, TAG_PARSE)
                } catch (e: Exception) {
                    sendFailureResult(e, TAG_PARSE)
                }
            }
        }
    }

    /**
     * Reads most values from data attributes (data-time, data-amount, data-unit) rather than
     * visible text, so they stay numeric. A missing title ends the parse with
     * UnSupportedSiteUriException under TAG_PARSE before anything is saved.
     */
    internal suspend fun parseChuFangGuShi(doc: Document, url: String, site: Site) {
        val recipeName = doc.select(".recipe-title")?.first()?.text()?.trim()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            // The Recipe is only a holder for the fields read below. Its random id is not passed
            // to doSuccess, which gets each field separately.
            val recipe = Recipe(UUID.randomUUID(), recipeName)
            // The elvis fallback to the video image applies only when no header image element
            // exists. An element without src yields an empty string, not null, which parseImageSrc
            // then prefixes.
            recipe.headAvatar = doc.select(".page-header__image")?.first()?.attr("src") ?: doc.select(".video-container__image > img")?.first()?.attr("src")
            recipe.headAvatar = parseImageSrc(recipe.headAvatar)
            recipe.description = doc.select(".collapsable-text__text")?.first()?.text()
            // Time cells are taken by position: the first sets prepTime, the second cookTime and
            // the third resetTime. Further cells are ignored, and a non-numeric data-time leaves
            // that time null.
            val times = doc.select(".recipe-time .time-cell")
            times.forEachIndexed { index, element ->
                when (index) {
                    0 -> recipe.prepTime = element.attr("data-time").toIntOrNull()
                    1 -> recipe.cookTime = element.attr("data-time").toIntOrNull()
                    2 -> recipe.resetTime = element.attr("data-time").toIntOrNull()
                }
            }
            // A missing or non-numeric servings value becomes 0. That is also the value the other
            // parsers pass when they read no servings.
            recipe.servings = doc.select(".stepper-value").first()?.text()?.toIntOrNull() ?: 0
            // The label is stored without a trailing colon, so "persons:" becomes "persons".
            recipe.servingUnit = doc.select(".stepper-label").first()?.text()?.removeSuffix(":")
            val ingredients = doc.select(".ingredients tr")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientDataCell = it.select(".ingredients__col-1")
                val ingredientQuantity = ingredientDataCell.first()?.attr("data-amount")
                val ingredientUnit = ingredientDataCell.first()?.attr("data-unit")
                val ingredientName = it.select(".ingredients__col-2").first()?.text()
                // Rows with no name text, such as header rows, are skipped. Amount and unit may
                // still be empty strings or null.
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantity,
                            ingredientUnit
                        )
                    )
                }
            }
            // Each step carries its own ingredient list. It is read like the main list, but from
            // the attributes of the .amount element.
            val steps = doc.select(".recipe-steps .step")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEach {
                val stepImg = it.select(".step-image > img").first()?.attr("data-src")
                val stepText = it.select("p.text").first()?.text()
                val ingredients = it.select(".ingredients li")
                val tempStepIngredients = mutableListOf<TempIngredient>()
                ingredients.forEach { item ->
                    val ingredientQuantity = item.select(".amount").first()?.attr("data-amount")
                    val ingredientUnit = item.select(".amount").first()?.attr("data-unit")
                    // ownText leaves out the text of child elements, so the amount's text does not
                    // end up in the ingredient name.
                    val ingredientName = item.ownText()
                    if (ingredientName.isNotEmpty()) {
                        tempStepIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantity,
                                ingredientUnit
                            )
                        )
                    }
                }
                val subHeadLine = it.select(".sub-headline").first()?.text() ?: ""
                // This pulls the step number from a sub-headline such as "Step 3/8", which gives
                // 3. The denominator after the slash is the number at the end. With no match
                // the number is 0, and a non-numeric capture also ends up as 0.
                val groups =
                    "(\\d+)/\\d+$".toRegex(setOf(RegexOption.DOT_MATCHES_ALL))
                        .find(subHeadLine)?.destructured?.toList()
                val stepNo =
                    if (groups.isNullOrEmpty()) {
                        0
                    } else {
                        groups[0].toIntOrNull()
                    }
                if (stepNo != -1) {
                    tempSteps.add(
                        TempStep(
                            UUID.randomUUID(), stepNo ?: 0, stepText ?: "",
                            parseImageSrc(stepImg), tempStepIngredients
                        )
                    )
                }
            }
            // Difficulty text goes to parseRecipeDifficult. Missing text becomes an empty string
            // and so a null difficulty.
            val recipeDifficult =
                parseRecipeDifficult(doc.select(".recipe-difficulty > span").first()?.text() ?: "")
            // Unlike the other parsers, this one passes servings, servingUnit and all three times
            // read from the page.
            doSuccess(
                name = recipe.name,
                headAvatar = recipe.headAvatar,
                description = recipe.description,
                servings = recipe.servings,
                servingUnit = recipe.servingUnit,
                prepTime = recipe.prepTime,
                cookTime = recipe.cookTime,
                resetTime = recipe.resetTime,
                difficulty = recipeDifficult,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * The name is the only required field. Servings is always 0 here, and no times or difficulty
     * are read. Ingredient and step selectors are scoped to .recipe-show, so similar markup
     * elsewhere on the page is ignored.
     */
    internal suspend fun parseXiaChuFang(doc: Document, url: String, site: Site) {
        val recipeName = doc.select(".page-title").first()?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val recipeShow = doc.select(".recipe-show")
            val headerImageSrc = recipeShow.select("> .cover img").first()?.attr("src")
            val headAvatar = parseImageSrc(headerImageSrc)
            // ownText keeps only the description's direct text and leaves out nested elements.
            val firstDesc = doc.selectFirst(".recipe-show .desc")?.ownText()
            val tips = doc.selectFirst(".tip-container .tip")?.text()
            var description = firstDesc
            if (!tips.isNullOrEmpty()) {
                // When the page has tips but no description, the tips alone follow the heading.
                description = description.orEmpty() + "\n\n小贴士\n$tips"
            }
            val ingredients = recipeShow.select(".ings tr")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientName = it.select(".name").first()?.text()
                // Amount text such as "200g" is split into ("200", "g") by
                // parseIngredientQuantity. A missing cell gives an empty string, which splits into
                // ("", null).
                val ingredientQuantity = it.selectFirst(".unit")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val steps = recipeShow.select(".steps .container")
            val tempSteps = mutableListOf<TempStep>()
            // Steps are numbered by position starting at 1, whatever number the page shows.
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.select(".text").first()?.text() ?: "",
                        parseImageSrc(item.selectFirst("img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Cook time and difficulty come from a meta list in which each label cell follows the cell
     * holding its value link.
     */
    internal suspend fun parseMeiShiTianXia(doc: Document, url: String, site: Site) {
        val recipeName = doc.select(".recipe_De_title").first()?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val recipeDetail = doc.select(".recipDetail")
            val headerImageSrc = doc.selectFirst(".J_photo img")?.attr("src")
            val headAvatar = parseImageSrc(headerImageSrc)
            val description = doc.selectFirst(".recipeTip")?.text()
            val ingredients = recipeDetail.select(".particulars .recipeCategory_sub_R li")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientName = it.select(".category_s1").first()?.text()
                val ingredientQuantity = it.selectFirst(".category_s2")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            var recipeDifficulty: RecipeDifficulty? = null
            var cookTime: Int? = null
            // For each label cell, the value is the link inside its previous sibling. The !! calls
            // throw when that sibling or link is missing, which aborts the whole parse and sends
            // the error under TAG_PARSE through parseExceptionHandler.
            val recipeMeta = doc.select(".recipeCategory_sub_R.mt30 .category_s2")
            recipeMeta.forEach { element ->
                val text = element.text()
                if (text == "难度") {
                    val difficultyTxt = element.previousElementSibling()!!.selectFirst("a")!!.text()
                    recipeDifficulty = parseRecipeDifficult(difficultyTxt)
                } else if (text == "耗时") {
                    val cookTimeTxt = element.previousElementSibling()!!.selectFirst("a")!!.text()
                    // Only five fixed phrases map to minutes (60, 30, 45, 10 and 20); any other
                    // phrase leaves cookTime null.
                    cookTime = when (cookTimeTxt) {
                        "一小时" -> 60
                        "半小时" -> 30
                        "三刻钟" -> 45
                        "十分钟" -> 10
                        "廿分钟" -> 20
                        else -> null
                    }
                }
            }
            val steps = recipeDetail.select(".recipeStep li")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.select(".recipeStep_word").first()?.text() ?: "",
                        parseImageSrc(item.selectFirst(".recipeStep_img img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = cookTime,
                difficulty = recipeDifficulty,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * The description joins the intro's own text and the tips paragraph, separated by a blank line
     * and a single space.
     */
    internal suspend fun parseDouGuo(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst("h1.title")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headerImageSrc = doc.selectFirst("#banner img")?.attr("src")
            val headAvatar = parseImageSrc(headerImageSrc)
            val firstDesc = doc.selectFirst(".rinfo .intro")?.ownText()
            val secondDesc = doc.selectFirst(".tips > p")?.ownText()
            var description = firstDesc
            // This adds the tips when present, also when the intro is missing.
            if (secondDesc != null) {
                description = description.orEmpty() + "\n\n $secondDesc"
            }
            // Each table cell is one ingredient, and cells without a name element are skipped.
            val ingredients = doc.select(".retamr td")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientName = it.selectFirst(".scname")?.text()
                val ingredientQuantity = it.selectFirst(".right.scnum")?.ownText() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val steps = doc.select(".stepcont")
            val tempSteps = mutableListOf<TempStep>()
            // Step images come from the link's href rather than an img src.
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".stepinfo")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("a")?.attr("href"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Reads the mobile page form that parseWebSite rewrites this site's URLs to.
     */
    internal suspend fun parseMeiShiJie(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".cpc_c1 h1")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headerImageSrc = doc.selectFirst("img.headerimg")?.attr("src")
            val headAvatar = parseImageSrc(headerImageSrc)
            val description = doc.selectFirst("#cpdes")?.text()
            val cookTimeTxt = doc.selectFirst(".cpargs.cpargs4")?.ownText()
            var cookTime = 0
            if (cookTimeTxt != null) {
                // Only the first run of digits is read, and it is multiplied by 60 when the text
                // contains the hour marker. 40 with a minute marker stays 40, and 2 with the hour
                // marker becomes 120. No digits, or no element, gives 0.
                cookTime = "(\\d+)".toRegex().find(cookTimeTxt)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: 0
                if (cookTimeTxt.contains("小时")) {
                    cookTime *= 60
                }
            }
            val ingredients = doc.select(".c_mtr_li")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                // The name comes from .t, or from .t1 when .t is missing.
                val ingredientName = (it.selectFirst(".t") ?: it.selectFirst(".t1"))?.text()
                val ingredientQuantity = it.selectFirst(".a")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val steps = doc.select(".stepitem")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEachIndexed { index, item ->
                val title = item.selectFirst(".step_title")?.text()
                // Only items whose title contains the step marker are kept. Numbers still come
                // from the index among all items, so when the first item is skipped the kept steps
                // start at 2.
                if (title != null && title.contains("步骤")) {
                    tempSteps.add(
                        TempStep(
                            UUID.randomUUID(),
                            index + 1,
                            item.selectFirst(".stepdes")?.text() ?: "",
                            parseImageSrc(item.selectFirst("img.stepimg")?.attr("src"))
                        )
                    )
                }
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = cookTime,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Falls back to the video player's poster when no #menu-img element exists.
     */
    internal suspend fun parseBeiTaiChuFang(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst("#menu-name")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            var headAvatar = parseImageSrc(doc.selectFirst("#menu-img")?.attr("src"))
            // headAvatar is null only when the element is absent, because parseImageSrc turns an
            // empty src into a non-null value.
            if (headAvatar == null) {
                headAvatar = parseImageSrc(doc.selectFirst(".video-js")?.attr("poster"))
            }
            var description = doc.selectFirst("#chef-intro")?.text()
            // Each tips block is trimmed and appended on its own line after the tips heading, so
            // the description then ends with a newline.
            val tipsLiItems = doc.select(".tips-intro div")
            if (tipsLiItems != null && tipsLiItems.isNotEmpty()) {
                description = description.orEmpty() + "\n\n小贴士\n"
                tipsLiItems.forEach {
                    description += "${it.text().trim()}\n"
                }
            }
            val ingredients = doc.select("#menu-food .item")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientName = it.selectFirst(".item-name")?.text()
                val ingredientQuantity = it.selectFirst(".item-count")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val recipeDifficulty = parseRecipeDifficult(doc.select("#menu-degree").text())
            // Cook time is the first number in the time text. Its unit is not read, and text
            // without a number gives 0.
            val cookTimeTxt = doc.select("#menu-time").text()
            val cookTime =
                "(\\d+)".toRegex(setOf(RegexOption.DOT_MATCHES_ALL))
                    .find(cookTimeTxt)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: 0
            val steps = doc.select("#menu-step .item")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".item-intro")?.text() ?: "",
                        parseImageSrc(item.selectFirst(".item-img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = cookTime,
                difficulty = recipeDifficulty,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Ingredients come from three lists, in this order: main materials, then .accessories, then
     * .accessoriesa. All of them go into the same tempIngredients.
     */
    internal suspend fun parseHaoDou(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".content h1")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headerImageSrc = doc.selectFirst(".goodsimg .img")?.attr("src")
            val headAvatar = parseImageSrc(headerImageSrc)
            val firstDesc = doc.selectFirst(".introduces")?.text()
            val secondDesc = doc.selectFirst(".tipscontent")?.text()
            var description = firstDesc
            if (secondDesc != null) {
                description = description.orEmpty() + "\n\n小贴士\n$secondDesc"
            }
            val recipeDifficultyTxt = doc.select(".difficulty").text()
            val difficultyPrefixIndex = recipeDifficultyTxt.indexOf("难度")
            // The difficulty text is cut to end at the first character of the label, inclusive. If
            // the label starts at index 4, characters 0 to 4 are kept. When the label is absent,
            // indexOf gives -1, the range 0..-1 yields an empty string, and the difficulty is
            // null.
            val recipeDifficulty = parseRecipeDifficult(recipeDifficultyTxt.substring(0..difficultyPrefixIndex))
            val cookTimeTxt = doc.select(".content p .time").text()
            val cookTime =
                "(\\d+)".toRegex(setOf(RegexOption.DOT_MATCHES_ALL))
                    .find(cookTimeTxt)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: 0
            val tempIngredients = mutableListOf<TempIngredient>()
            val ingredients = doc.select(".Main_material li")
            ingredients.forEach {
                val ingredientName = it.selectFirst("h2")?.text()
                val ingredientQuantity = it.selectFirst("span")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            // Each row needs at least two spans, name then amount. A shorter row throws
            // IndexOutOfBoundsException and is skipped by the catch.
            val accessories = doc.select(".accessories li")
            accessories.forEach {
                val items = it.select("span")
                try {
                    val ingredientName = items[0].text()
                    val ingredientQuantity = items[1].text()
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    if (ingredientName.isNotEmpty()) {
                        tempIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantityPart,
                                ingredientUnitPart
                            )
                        )
                    }
                } catch (e: Exception) {
                    // skip malformed rows
                }
            }
            // Same handling as the list above, applied to the second accessory list.
            val accessoriesa = doc.select(".accessoriesa li")
            accessoriesa.forEach {
                val items = it.select("span")
                try {
                    val ingredientName = items[0].text()
                    val ingredientQuantity = items[1].text()
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    if (ingredientName.isNotEmpty()) {
                        tempIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantityPart,
                                ingredientUnitPart
                            )
                        )
                    }
                } catch (e: Exception) {
                    // skip malformed rows
                }
            }
            val steps = doc.select(".step li > div")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".intro")?.text() ?: "",
                        parseImageSrc(item.selectFirst(".photoUrl img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = cookTime,
                difficulty = recipeDifficulty,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Cook time is always 0 for this site, and no difficulty is read.
     */
    internal suspend fun parseXiangHa(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".dish-title")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            var headAvatar = parseImageSrc(doc.selectFirst(".rec_pic .pic img")?.attr("src"))
            if (headAvatar == null) {
                headAvatar = parseImageSrc(doc.selectFirst("#xhPlayer")?.attr("poster"))
            }
            val firstDesc = doc.selectFirst(".rec_hea h3")?.text() ?: ""
            val secondDesc = doc.selectFirst(".rec_hea p")?.text()?.trim() ?: ""
            val tips = doc.selectFirst(".rec_tips p")?.text()?.trim()
            // The two description parts are always joined with a newline, so with both missing the
            // description is a single newline.
            var description = "$firstDesc\n$secondDesc"
            if (tips != null) {
                description += "\n\n小贴士\n$tips"
            }
            val ingredients = doc.select(".rec_ing .cell")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                // ownText never returns null, so the fallback to the cell's own text applies only
                // when there is no .link element.
                val ingredientName = it.selectFirst(".link")?.ownText() ?: it.ownText()
                if (!ingredientName.isNullOrEmpty()) {
                    val ingredientQuantity = it.selectFirst("span")?.text() ?: ""
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val steps = doc.select(".step_con li")
            val tempSteps = mutableListOf<TempStep>()
            // Step images are read from the data-src attribute through dataset(). An img without
            // that attribute gives null and so no image.
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst("p")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("img")?.dataset()?.get("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = 0,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Servings comes from the page, while servingUnit is a fixed string.
     */
    internal suspend fun parseRiRiZhu(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".detailWood .title b")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst("#videoPlay")?.attr("poster"))
            var description = doc.selectFirst(".des")?.text() ?: ""
            var servings = 0
            // The element at index 1 holds servings, matched as digits plus the person marker at
            // the end, so text ending in 2 and that marker gives 2. Its text never goes into the
            // description, and without a match servings stays 0. Every other element's text is
            // appended to the description on a new line.
            doc.select(".detailWood .timeLen").forEachIndexed { index, element ->
                val text = element.text()
                if (index == 1) {
                    servings = "(\\d+)人/?$".toRegex().find(text)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: return@forEachIndexed
                } else {
                    description += "\n$text"
                }
            }
            // Rows need two td cells. Header rows made of th cells, or any shorter row, throw on
            // items[0] or items[1] and are skipped.
            val ingredients = doc.select(".tableWrap tr")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val items = it.select("td")
                try {
                    val ingredientName = items[0].text()
                    val ingredientQuantity = items[1].text()
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    if (ingredientName.isNotEmpty()) {
                        tempIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantityPart,
                                ingredientUnitPart
                            )
                        )
                    }
                } catch (e: Exception) {
                    // skip malformed rows
                }
            }
            val steps = doc.select(".stepList .list")
            val tempSteps = mutableListOf<TempStep>()
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst("pre")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("img")?.dataset()?.get("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = servings,
                servingUnit = "人数",
                cookTime = 0,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Difficulty, prep time and cook time come from label and value row pairs. Fields not found
     * keep a null difficulty and 0 minutes.
     */
    internal suspend fun parseHaoChuWang(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".caipu-detail-info > h1")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".caipu-detail-cover img")?.attr("src"))
            val description = doc.selectFirst(".caipu-detail-memo .cdm > p")?.text() ?: ""
            val tips = doc.selectFirst(".master-skill")?.text() ?: ""
            var fullDescription = description
            if (tips.isNotEmpty()) fullDescription += "\n\n小贴士\n$tips"
            var recipeDifficulty: RecipeDifficulty? = null
            var prepTime = 0
            var cookTime = 0
            // A label containing the difficulty character is matched first, so the order of the
            // else-if branches decides which field a label feeds. A value without digits returns
            // from the lambda and leaves the earlier value.
            doc.select(".row-fluid .row-fluid").forEach {
                val title = it.selectFirst(".span5")?.text() ?: ""
                val value = it.selectFirst(".span7")?.text() ?: ""
                if (title.contains("难")) {
                    recipeDifficulty = parseRecipeDifficult(value)
                } else if (title.contains("准备时间")) {
                    prepTime =
                        "(\\d+)".toRegex().find(value)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: return@forEach
                } else if (title.contains("烹饪时间")) {
                    cookTime =
                        "(\\d+)".toRegex().find(value)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: return@forEach
                }
            }
            val ingredients = doc.select(".table .ints-info")
            val tempIngredients = mutableListOf<TempIngredient>()
            ingredients.forEach {
                val ingredientName = it.selectFirst(".ints-name")?.text()
                val ingredientQuantity = it.selectFirst(".ints-amount")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val steps = doc.select(".step-by-step-block .row-fluid.step-row")
            val tempSteps = mutableListOf<TempStep>()
            // Step text is the own text of the row's first direct div child.
            steps.forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst("> div")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = fullDescription,
                servings = 0,
                servingUnit = "人数",
                prepTime = prepTime,
                cookTime = cookTime,
                resetTime = null,
                difficulty = recipeDifficulty,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * When tips exist, the description holds only the tips heading and text, starting with a
     * newline. With no tips it is empty.
     */
    internal suspend fun parseTianTianMeiShi(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst("#content > h1")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst("#cpimg1")?.attr("src"))
            val tips = doc.selectFirst(".c_tieshi.cbox")?.ownText() ?: ""
            var description = if (tips.isNotEmpty()) "\n小贴士\n$tips" else ""
            val tempIngredients = mutableListOf<TempIngredient>()
            // Only the second fieldset (index 1) is read for ingredients; the others are passed
            // over.
            doc.select(".fenlei_fieldset").forEachIndexed { index, it ->
                if (index == 1) {
                    val elements = it.select("li")
                    elements.forEach { item ->
                        val ingredientName = item.selectFirst(".fenlei_li_name")?.text()
                        val ingredientQuantity = item.selectFirst(".fenlei_li_sm")?.text() ?: ""
                        val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                            ingredientQuantity
                        )
                        if (!ingredientName.isNullOrEmpty()) {
                            tempIngredients.add(
                                TempIngredient(
                                    UUID.randomUUID(),
                                    ingredientName,
                                    ingredientQuantityPart,
                                    ingredientUnitPart
                                )
                            )
                        }
                    }
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            // Each step comes from one image: its alt text is the step text and its src the
            // picture.
            doc.select(".c_buzhou.cbox .c_bz_hang_b0ah img").forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.attr("alt") ?: "",
                        parseImageSrc(item.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = null,
                difficulty = null,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * ownText on the name element leaves out the text of nested elements.
     */
    internal suspend fun parseAiLiaoLi(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst("#recipe-name")?.ownText()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".recipe-cover img")?.attr("src"))
            val description = doc.selectFirst(".description p")?.text() ?: ""
            val tips = doc.selectFirst(".recipe-details-tip p")?.text() ?: ""
            // Tips are added under the tips heading only when they are non-empty.
            var fullDescription = if (tips.isNotEmpty()) "$description\n小贴士\n$tips" else description
            val tempIngredients = mutableListOf<TempIngredient>()
            doc.select(".ingredient").forEach {
                val ingredientName = it.selectFirst(".ingredient-name")?.text()
                val ingredientQuantity = it.selectFirst(".ingredient-unit")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            doc.select(".recipe-details-step-item").forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".recipe-step-description-content")?.text() ?: "",
                        parseImageSrc(item.selectFirst("img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = fullDescription,
                servings = 0,
                cookTime = null,
                difficulty = null,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Reads the name, picture, description, ingredient rows and steps. Servings is 0, and cook
     * time and difficulty are null.
     */
    internal suspend fun parseShiPuXiu(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".recipe-show > p")?.ownText()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".show_box .showLeft img")?.attr("src"))
            val description = doc.selectFirst(".recipe-show .desc")?.text() ?: ""
            val tempIngredients = mutableListOf<TempIngredient>()
            doc.select(".ingtbur").forEach {
                val ingredientName = it.selectFirst(".name")?.text()
                val ingredientQuantity = it.selectFirst(".amount")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (!ingredientName.isNullOrEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            doc.select(".step dd").forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".sstep")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = null,
                difficulty = null,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Step lists and tips share one selector. The first .food_steps list gives the steps, and each
     * later list adds the text of its first paragraph to the description under a tips heading.
     */
    internal suspend fun parseCuiYanQi(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".article-title")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".article-content > img")?.attr("src"))
            var description = doc.selectFirst(".article-content > .context")?.text() ?: ""
            val tempIngredients = mutableListOf<TempIngredient>()
            // Each cell is one ingredient: its own text is the name, and the span inside it holds
            // the amount.
            doc.select(".food_material td").forEach {
                val ingredientName = it.ownText()
                val ingredientQuantity = it.selectFirst("span")?.text() ?: ""
                val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                    ingredientQuantity
                )
                if (ingredientName.isNotEmpty()) {
                    tempIngredients.add(
                        TempIngredient(
                            UUID.randomUUID(),
                            ingredientName,
                            ingredientQuantityPart,
                            ingredientUnitPart
                        )
                    )
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            doc.select(".food_steps ul").forEachIndexed { index, element ->
                if (index == 0) {
                    // Steps are numbered within this first list, starting at 1.
                    element.select("li").forEachIndexed { index2, item ->
                        tempSteps.add(
                            TempStep(
                                UUID.randomUUID(),
                                index2 + 1,
                                item.selectFirst("p")?.ownText() ?: "",
                                parseImageSrc(item.selectFirst("img")?.attr("src"))
                            )
                        )
                    }
                } else {
                    element.selectFirst("li p")?.text()?.let {
                        description += "\n小贴士\n$it"
                    }
                }
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = null,
                difficulty = null,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Each tip item goes on its own line after the heading.
     */
    internal suspend fun parseWangShangChuFang(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".title_h1")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".recipe_banner_img")?.attr("src"))
            var description = doc.selectFirst(".recipe_desc")?.text() ?: ""
            val tips = doc.select(".tips li")
            if (tips.isNotEmpty()) {
                description += "\n小贴士\n"
                tips.forEach {
                    description += "${it.text()}\n"
                }
            }
            val tempIngredients = mutableListOf<TempIngredient>()
            // A row missing either side throws on !!, and the catch skips just that row while the
            // other rows are kept.
            doc.select(".material_li").forEach {
                try {
                    val ingredientName = it.selectFirst(".material_left")!!.ownText()
                    val ingredientQuantity = it.selectFirst(".material_right")!!.text() ?: ""
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    if (!ingredientName.isNullOrEmpty()) {
                        tempIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantityPart,
                                ingredientUnitPart
                            )
                        )
                    }
                } catch (e: Exception) {
                    // skip malformed rows
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            doc.select(".step_detail").forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".step_text")?.text() ?: "",
                        parseImageSrc(item.selectFirst(".step_img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = null,
                difficulty = null,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * The info bar is read by position: the first item gives difficulty and the second gives cook
     * time.
     */
    internal suspend fun parseZhangChu(doc: Document, url: String, site: Site) {
        val recipeName = doc.selectFirst(".goods-desc > h5")?.text()
        if (recipeName.isNullOrEmpty()) {
            sendFailureResult(UnSupportedSiteUriException(), TAG_PARSE)
        } else {
            val headAvatar = parseImageSrc(doc.selectFirst(".playerCover .wimg")?.attr("src"))
            val description = doc.selectFirst(".goods-desc > p")?.text() ?: ""
            val infoElements = doc.select(".goods-show-bar li")
            var recipeDifficulty: RecipeDifficulty? = null
            var cookTime: Int? = 0
            // With fewer than two items, the index access throws and the catch ends this block. A
            // difficulty already read from the first item is kept, and cookTime stays 0.
            try {
                val difficultyTxt = infoElements[0].ownText()
                recipeDifficulty = parseRecipeDifficult(difficultyTxt)
                val cookTimeTxt = infoElements[1].ownText()
                cookTime = "(\\d+)".toRegex().find(cookTimeTxt)?.destructured?.toList()?.firstOrNull()?.toIntOrNull() ?: 0
            } catch (e: Exception) {
            }
            val tempIngredients = mutableListOf<TempIngredient>()
            doc.select("#materialWrap li").forEach {
                try {
                    val ingredientName = it.ownText()
                    // Only a direct child span counts as the amount. Without one, !! throws and
                    // the row is skipped.
                    val ingredientQuantity = it.selectFirst("> span")!!.text() ?: ""
                    val (ingredientQuantityPart, ingredientUnitPart) = parseIngredientQuantity(
                        ingredientQuantity
                    )
                    if (!ingredientName.isNullOrEmpty()) {
                        tempIngredients.add(
                            TempIngredient(
                                UUID.randomUUID(),
                                ingredientName,
                                ingredientQuantityPart,
                                ingredientUnitPart
                            )
                        )
                    }
                } catch (e: Exception) {
                    // skip malformed rows
                }
            }
            val tempSteps = mutableListOf<TempStep>()
            doc.select("#DishesStep-wrap li").forEachIndexed { index, item ->
                tempSteps.add(
                    TempStep(
                        UUID.randomUUID(),
                        index + 1,
                        item.selectFirst(".tips")?.ownText() ?: "",
                        parseImageSrc(item.selectFirst("img")?.attr("src"))
                    )
                )
            }
            doSuccess(
                name = recipeName,
                headAvatar = headAvatar,
                description = description,
                servings = 0,
                cookTime = cookTime,
                difficulty = recipeDifficulty,
                sourceName = site.siteName,
                sourceUrl = url,
                tempIngredients = tempIngredients,
                tempSteps = tempSteps
            )
        }
    }

    /**
     * Shared end point of every parser. No parser here passes groupIds, so it keeps its empty
     * default.
     */
    private suspend fun doSuccess(
        name: String,
        headAvatar: String? = null,
        description: String? = null,
        servings: Int,
        servingUnit: String? = null,
        prepTime: Int? = null,
        cookTime: Int? = null,
        resetTime: Int? = null,
        difficulty: RecipeDifficulty? = null,
        sourceName: String? = null,
        sourceUrl: String? = null,
        tempIngredients: List<TempIngredient> = emptyList(),
        tempSteps: List<TempStep> = emptyList(),
        groupIds: List<UUID> = emptyList()
    ) {
        // The lookup gets both the name and the source URL, and any non-null result is treated as
        // a duplicate.
        val recipe = repository.getRecipe(name,
            sourceUrl)
        if (recipe != null) {
            // The parsed data is held, not saved, and the existing recipe is sent under
            // ALREADY_HAS_SAME_RECIPE. doPendingParse or cancelPendingRecipe then settles the held
            // data.
            pendingRecipe = PendingRecipe(
                name,
                headAvatar,
                description,
                servings,
                servingUnit,
                prepTime,
                cookTime,
                resetTime,
                difficulty,
                sourceName,
                sourceUrl,
                tempIngredients,
                tempSteps,
                groupIds
            )
            sendSuccessResult(recipe, ALREADY_HAS_SAME_RECIPE)
        } else {
            // Repository failures here propagate out of the parser into parseExceptionHandler and
            // are sent under TAG_PARSE.
            val result = repository.createRecipe(
                name,
                headAvatar,
                description,
                servings,
                servingUnit,
                prepTime,
                cookTime,
                resetTime,
                difficulty,
                sourceName,
                sourceUrl,
                tempIngredients,
                tempSteps,
                groupIds
            )
            sendSuccessResult(result, TAG_PARSE)
        }
    }

    // Splits "amount + unit" text at the last occurrence of the first unit-like token found.
    private fun parseIngredientQuantity(str: String): Pair<String, String?> {
        val pattern =
            "(\\s*[c|b|t|f|z|l|m|h|g|k|把|张|段|瓣|枚|平|汤|適|株|半|只|顆|搁|看|自|选|一|二|三|四|五|六|七|八|九|可|着|茶|湯|加|毫|分|升|夸|公|少|大|小|块|匙|勺|液|盎|适|杯|克|个|滴|片|颗|碗|罐|根|磅|包|斤|塊|條|隻|枝|片|朵|碗])"
        // IGNORE_CASE lets upper-case letters match too, so "2 Tbsp" yields the unit T. The
        // optional leading whitespace is removed by trim, so the unit is always a single character
        // before indexOf.
        val unit = Regex(pattern, RegexOption.IGNORE_CASE)
            .find(str)?.destructured?.toList()?.firstOrNull()?.trim()
        return if (unit == null) {
            Pair(str, null)
        } else {
            // The split happens where the matched token was found, its first occurrence. For
            // "200g" the token is "g" at index 3, giving ("200", "g"). For "适量" the token "适" is
            // at index 0, giving ("", "适量"). When nothing matches, the whole text is kept as the
            // quantity and the unit is null.
            val index = str.indexOf(unit)
            // Text before the unit, including any trailing space, is the quantity, so "1 cup"
            // gives ("1 ", "cup").
            Pair(str.substring(0 until index), str.substring(index))
        }
    }

    /**
     * 图片src可能没有"http"前缀
     */
    private fun parseImageSrc(src: String?): String? {
        return if (src == null) null else if (!src.startsWith("http")) "https:$src" else src
    }

    /**
     * Patterns are tested in the order Easy, Medium, Hard, and the first one found anywhere in the
     * text wins. The Hard pattern's one-character keyword also occurs inside a Medium keyword, so
     * moving the Hard branch up would turn those Medium texts into Hard. "Medium" fails the Easy
     * pattern and matches Medium; an empty string gives null.
     */
    private fun parseRecipeDifficult(str: String): RecipeDifficulty? {
        return when {
            Regex("(一般|容易|易|简单|普通|初级|Easy|easy)", RegexOption.IGNORE_CASE).containsMatchIn(str) ->
                RecipeDifficulty.Easy
            Regex("(较难|中度|中级|中等|Medium|medium)", RegexOption.IGNORE_CASE).containsMatchIn(str) ->
                RecipeDifficulty.Medium
            Regex("(难|高级|神级|Hard|hard)", RegexOption.IGNORE_CASE).containsMatchIn(str) ->
                RecipeDifficulty.Hard
            else -> null
        }
    }
}
