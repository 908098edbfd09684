/*
 * Serves /wordcount, which answers with a body's newline, word and byte counts and its SHA-1. It
 * then registers that extractor with the service's /api/extractors.
 */
import com.sun.net.httpserver.{ HttpExchange, HttpHandler, HttpServer }
import java.net.{ HttpURLConnection, InetSocketAddress, URL }

/** Stand-in for the extraction service: registers "wordcount", which counts a body's lines, words and bytes. */
object ExtractionService {

  def main(args: Array[String]) { start(args(0).toInt, args(1)) }

  def start(port: Int, service: String) = {
    val server = HttpServer.create(new InetSocketAddress(port), 0)
    server.createContext("/wordcount", new HttpHandler { def handle(exchange: HttpExchange) {
      val body = exchange.getRequestBody.readAllBytes()
      val sha1 = java.security.MessageDigest.getInstance("SHA-1").digest(body).map("%02x".format(_)).mkString
      val words = new String(body, "UTF-8").split("\\s+").count(_.nonEmpty)
      val answer = s"""{"lines": ${body.count(_ == '\n')}, "words": $words, "bytes": ${body.length}, "sha1": "$sha1"}""".getBytes
      exchange.getResponseHeaders.add("Content-Type", "application/json")
      exchange.sendResponseHeaders(200, answer.length)
      exchange.getResponseBody.write(answer)
      exchange.close()
    }})
    server.start()
    val registration = new URL(service + "/api/extractors").openConnection.asInstanceOf[HttpURLConnection]
    registration.setDoOutput(true)
    registration.setRequestProperty("Content-Type", "application/json")
    registration.getOutputStream.write("""{"name": "wordcount", "version": "1.0", "input_types": ["text/plain"]}""".getBytes)
    registration.getResponseCode
    server
  }

}
