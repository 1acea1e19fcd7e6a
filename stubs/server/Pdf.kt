/* STAND-IN SERVER — not the product's server: writes its PDFs with PDFBox. */
package standin

import java.io.ByteArrayOutputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts

object Pdf {
    /** A PDF with [title] and one line of text per entry, a new page when one fills. */
    fun write(title: String, lines: List<String>): ByteArray = PDDocument().use { doc ->
        val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
        val plain = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        // only what Helvetica's WinAnsi encoding can print is kept
        fun printable(text: String) = text.filter { c -> c.code >= 32 && runCatching { plain.encode(c.toString()) }.isSuccess }
        val pages = lines.flatMap { it.chunked(90) }.map(::printable).chunked(45).ifEmpty { listOf(emptyList()) }
        pages.forEachIndexed { index, chunk ->
            val page = PDPage()
            doc.addPage(page)
            PDPageContentStream(doc, page).use { out ->
                out.beginText()
                out.newLineAtOffset(50f, 740f)
                out.setFont(bold, 16f)
                out.showText(printable(if (index == 0) title else "$title (continued)"))
                out.setFont(plain, 10f)
                chunk.forEach { line -> out.newLineAtOffset(0f, -15f); out.showText(line) }
                out.endText()
            }
        }
        ByteArrayOutputStream().also { doc.save(it) }.toByteArray()
    }
}
