package com.tornevia.android.recipe.ui.searchrecipe

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A supported recipe site as the tests see it: the test JVM's hosts file (see the pom) sends its host to this
 * machine, where this server answers with one recipe page written in the site's form.
 */
class RecipeSite {
    /**
     * The page is read from test resources; the !! fails construction if it is missing.
     */
    private val page = javaClass.getResource("/pages/xiachufang-recipe.html")!!.readBytes()
    var requests = 0
    /**
     * Port 0 takes any free port, and a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // Every path under /recipe/ gets the same page, and each request is counted.
        createContext("/recipe/") { exchange ->
            requests++
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        start()
    }
    /**
     * The supported site's host name is kept so the app accepts it, with this server's port.
     */
    val url = "http://www.xiachufang.com:${server.address.port}/recipe/1/"

    fun stop() = server.stop(0)
}
