/*
 * Wraps a blog category response as an array of PostCategories entries.
 */
package br.com.zalvolio.ame.rest;

public class BlogCategoriesResultVO {
    public PostCategories[] data;

    /**
     * Non-static inner class: an instance needs an enclosing BlogCategoriesResultVO, unlike the
     * standalone BlogCategoriesInfo that has the same fields.
     */
    public class PostCategories {
        public int id;
        public String categoria;
        public int prioridade;
        public int secao;
        public String linkAmigavel;
    }
}
