/*
 * Holds one summary row of six strings: a paper number, a begin time, a score, right and error
 * numbers, and a times value. Nothing is parsed or checked, so a score of "85" stays text, and any
 * arithmetic or date handling belongs to the caller. Instances are either built empty and filled
 * by setters or filled at once by the six-argument constructor, and toString prints all six
 * values.
 */
package com.norvirio.parentskeeper.mode;

public class SubjectCountList {
    private String sub_count_paper_no;
    private String sub_count_begin_time;
    private String sub_count_score;
    private String sub_count_right_num;
    private String sub_count_error_num;
    private String sub_count_times;

    public SubjectCountList() {
    }

    /**
     * All arguments are String and bind by position in declaration order; swapping right_num and
     * error_num still compiles and stores the two values crosswise.
     */
    public SubjectCountList(String sub_count_paper_no, String sub_count_begin_time, String sub_count_score,
                            String sub_count_right_num, String sub_count_error_num, String sub_count_times) {
        this.sub_count_paper_no = sub_count_paper_no;
        this.sub_count_begin_time = sub_count_begin_time;
        this.sub_count_score = sub_count_score;
        this.sub_count_right_num = sub_count_right_num;
        this.sub_count_error_num = sub_count_error_num;
        this.sub_count_times = sub_count_times;
    }

    public String getSub_count_paper_no() {
        return sub_count_paper_no;
    }

    public void setSub_count_paper_no(String sub_count_paper_no) {
        this.sub_count_paper_no = sub_count_paper_no;
    }

    public String getSub_count_begin_time() {
        return sub_count_begin_time;
    }

    public void setSub_count_begin_time(String sub_count_begin_time) {
        this.sub_count_begin_time = sub_count_begin_time;
    }

    public String getSub_count_score() {
        return sub_count_score;
    }

    public void setSub_count_score(String sub_count_score) {
        this.sub_count_score = sub_count_score;
    }

    public String getSub_count_right_num() {
        return sub_count_right_num;
    }

    public void setSub_count_right_num(String sub_count_right_num) {
        this.sub_count_right_num = sub_count_right_num;
    }

    public String getSub_count_error_num() {
        return sub_count_error_num;
    }

    public void setSub_count_error_num(String sub_count_error_num) {
        this.sub_count_error_num = sub_count_error_num;
    }

    public String getSub_count_times() {
        return sub_count_times;
    }

    public void setSub_count_times(String sub_count_times) {
        this.sub_count_times = sub_count_times;
    }

    /**
     * Fields never set appear as null in the output.
     */
    @Override
    public String toString() {
        return "SubjectCountList [sub_count_paper_no=" + sub_count_paper_no + ", sub_count_begin_time=" + sub_count_begin_time + ", sub_count_score=" + sub_count_score + ", sub_count_right_num=" + sub_count_right_num + ", sub_count_error_num=" + sub_count_error_num + ", sub_count_times=" + sub_count_times + "]";
    }


}
