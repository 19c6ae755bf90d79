/*
 * Models a news listing response in the same shape as BlogResultVO. data wraps a PostResults whose
 * results array holds the posts. Pagination keeps the results, current and pages counts.
 */
package br.com.zalvolio.ame.rest;

public class NovidadesResultVO {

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
     * Each item adds nome to NovidadesInfo's fields. Dates and ids stay strings, so any date
     * comparison needs parsing first.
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
