/*
 * Models a blog listing response as nested records. data holds a PostResults, and its results
 * array carries one ResultsListItem per post. Pagination keeps the results, current and pages
 * counts as ints.
 */
package br.com.zalvolio.ame.rest;

public class BlogResultVO {

    public PostResults data;

    public class PostResults {
        public ResultsListItem[] results;
    }

    public class Pagination {
        public int results;
        public int current;
        public int pages;
    }

    /**
     * Each item repeats BlogInfo's fields plus nome. Ids and dates stay strings and only usuario
     * is numeric, so sorting by date or id here is by text.
     */
    public class ResultsListItem {
        public String id;
        public String titulo;
        public String nome;
        public int usuario;
        public String secao;
        public String conteudo;
        public String imagemPost;
        public String fonte;
        public String linkfonte;
        public String linkAmigavel;
        public String dataPublicacao;
        public String status;
        public String categoria;
        public String video;

    }

}
