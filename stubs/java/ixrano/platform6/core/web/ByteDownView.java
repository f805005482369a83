/*
 * Stand-in for the platform's download view (the view bean "byte.down"): writes the model's
 * "byte" as an attachment named by the model's "name".
 */
package ixrano.platform6.core.web;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ContentDisposition;
import org.springframework.http.HttpHeaders;
import org.springframework.web.servlet.view.AbstractView;

public class ByteDownView extends AbstractView {

    @Override
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        byte[] bytes = (byte[]) model.get("byte");
        response.setContentType(getContentType());
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, ContentDisposition.builder("attachment")
                .filename((String) model.get("name"), StandardCharsets.UTF_8).build().toString());
        if (bytes != null) {
            response.setContentLength(bytes.length);
            response.getOutputStream().write(bytes);
        }
    }
}
