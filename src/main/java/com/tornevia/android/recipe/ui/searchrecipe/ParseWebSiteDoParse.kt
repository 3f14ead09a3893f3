/*
 * Downloads a page with Jsoup and inserts markers so its line breaks survive text extraction. It
 * then hands the parsed document, the url and the site to the parser chosen for that site, all as
 * an extension of ParseWebSiteViewModel. Any exception from fetching or parsing is caught and
 * reported through sendFailureResult with TAG_PARSE instead of reaching the caller.
 */
package com.tornevia.android.recipe.ui.searchrecipe

import org.jsoup.Jsoup

internal suspend fun ParseWebSiteViewModel.parseSite(
    url: String,
    site: ParseWebSiteViewModel.Site
) {
    try {
        // A desktop browser user agent is sent with the request, and get() blocks until the page
        // is fetched and parsed.
        val document = Jsoup.connect(url)
            .userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/90.0.4430.93 Safari/537.36")
            .get()
        // Keep line breaks in the extracted text
        document.select("br").append("<pre>\n</pre>")
        // Every paragraph gets a pre block with two newlines before it, so paragraphs come out
        // separated by a blank line.
        document.select("p").prepend("<pre>\n\n</pre>")
        // A site with no branch falls into the empty else, so nothing is parsed and no result or
        // failure is sent.
        when (site) {
            ParseWebSiteViewModel.Site.CHU_FANG_GU_SHI -> parseChuFangGuShi(document, url, site)
            ParseWebSiteViewModel.Site.XIA_CHU_FANG -> parseXiaChuFang(document, url, site)
            ParseWebSiteViewModel.Site.MEI_SHI_TIAN_XIA -> parseMeiShiTianXia(document, url, site)
            ParseWebSiteViewModel.Site.DOU_GUO -> parseDouGuo(document, url, site)
            ParseWebSiteViewModel.Site.MEI_SHI_JIE -> parseMeiShiJie(document, url, site)
            ParseWebSiteViewModel.Site.BEI_TAI_CHU_FANG -> parseBeiTaiChuFang(document, url, site)
            ParseWebSiteViewModel.Site.HAO_DOU -> parseHaoDou(document, url, site)
            ParseWebSiteViewModel.Site.XIANG_HA -> parseXiangHa(document, url, site)
            ParseWebSiteViewModel.Site.RI_RI_ZHU -> parseRiRiZhu(document, url, site)
            ParseWebSiteViewModel.Site.HAO_CHU_WANG -> parseHaoChuWang(document, url, site)
            ParseWebSiteViewModel.Site.TIAN_TIAN_MEI_SHI -> parseTianTianMeiShi(document, url, site)
            ParseWebSiteViewModel.Site.AI_LIAO_LI -> parseAiLiaoLi(document, url, site)
            ParseWebSiteViewModel.Site.SHI_PU_XIU -> parseShiPuXiu(document, url, site)
            ParseWebSiteViewModel.Site.CUI_YAN_QI -> parseCuiYanQi(document, url, site)
            ParseWebSiteViewModel.Site.WANG_SHANG_CHU_FANG -> parseWangShangChuFang(document, url, site)
            ParseWebSiteViewModel.Site.ZHANG_CHU -> parseZhangChu(document, url, site)
            else -> {
            }
        }
    } catch (e: Exception) {
        sendFailureResult(e, ParseWebSiteViewModel.TAG_PARSE)
    }
}
