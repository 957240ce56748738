package eu.w4.bpm;

import java.util.Date;

/**
 * The BPMComment interface defines the way BPM API's clients interract with BPM's comments.
 * 
 * @see eu.w4.bpm.BPMComments
 */
public interface BPMComment 
{
    /**
     * Get the comment's title.
     * @return The title of this comment
     */
    String getTitle();
    
    /**
     * Get the comment's content.
     * @return The content of this comment
     */
    String getContent();
    
    /**
     * Get the comment's creation date.
     * @return The creation date of this comment
     */
    Date getCreationDate();
    
    /**
     * Get the comment's author.
     * @return The identifier of the author of this comment
     */
    BPMId getAuthor();

    /**
     * Set this comment's title.
     * @param title The new title of this comment
     */
    void setTitle(String title);
    
    /**
     * Set this comment's content.
     * @param content The new content of this comment
     */
    void setContent(String content);
}
