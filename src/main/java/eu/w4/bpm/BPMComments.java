/*
 * Builds BPMComment values through two static factory methods, both returning the nested
 * serializable BPMCommentImpl. The two-argument factory is for comments made on the client: it
 * rejects a null or empty title or content and leaves the creation date and author null. The
 * four-argument factory takes all four values as given, with no checks, and passes the date
 * through WFClientSideHelper.cloneDate.
 */
package eu.w4.bpm;

import eu.w4.bpm.w4suite.service.WFClientSideHelper;
import eu.w4.util.basic.BasicHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * The BPMComments class is a factory class for BPMComment implementations.
 * 
 * @see eu.w4.bpm.BPMComment
 */
public final class BPMComments 
{
    private BPMComments()
    {
        // Throwing here means the class can never be instantiated, not even from its own code, so
        // callers can only use the static factories.
        throw new BPMInternalException("The BPMComments class is intended for static methods only");
    }

    /**
     * Create a BPMComment with the specified title and content.
     * 
     * @param title The comment's title
     * @param content The comment's content
     * @return The created comment
     */
    public static final BPMComment createComment(String title, String content)
    {
        return new BPMCommentImpl(title, content);
    }
    
    /**
     * Create a BPMComment with the specified parameters.
     * 
     * @param title The comment's title
     * @param content The comment's content
     * @param creationDate The comment's creation date
     * @param author The comment's author 
     * @return The created comment
     */
    public static final BPMComment createComment(String title, String content, Date creationDate, BPMId author)
    {
        return new BPMCommentImpl(title, content, creationDate, author);
    }
    
    protected static class BPMCommentImpl implements BPMComment, Serializable
    {
        private static final long serialVersionUID = 5598036753644672392L;
        
        private String _title;
        private String _content;
        private Date _creationDate; 
        private BPMId _author;
        
        private BPMCommentImpl() {}
        
        public BPMCommentImpl(String title, String content)
        {
            // Title and content are stored as returned by BasicHelper.checkIsExplicit, which is
            // given the message for a null or empty value.
            _title = BasicHelper.checkIsExplicit(title, "Cannot create a comment with a null or empty title");
            _content = BasicHelper.checkIsExplicit(content, "Cannot create a comment with a null or empty content");
            
            // Server-side parameters
            _creationDate = null;
            // The creation date and author can only be set through the four-argument constructor.
            _author = null;
        }
        
        public BPMCommentImpl(String title, String content, Date creationDate, BPMId author)
        {
            // Unlike the two-argument constructor, nothing is checked here, so a null or empty
            // title or content is accepted.
            _title = title;
            _content = content;
            _creationDate = WFClientSideHelper.cloneDate(creationDate);
            _author= author;
        }

        public final String getTitle() 
        {
            return _title;
        }

        public final String getContent() 
        {
            return _content;
        }

        public final Date getCreationDate() 
        {
            return WFClientSideHelper.cloneDate(_creationDate);
        }

        public final BPMId getAuthor()
        {
            return _author;
        }

        /**
         * The setters skip the null or empty check that the two-argument constructor applies.
         */
        public final void setTitle(String title) 
        {
            _title = title;
        }

        public final void setContent(String content) 
        {
            _content = content;
        }

        @Override
        public final boolean equals(Object obj) 
        {
            boolean isEqual;
            
            if (obj == this) {
                isEqual = true;
            }
            else if (obj instanceof BPMCommentImpl) {
                BPMCommentImpl commentImpl = (BPMCommentImpl)obj;
                // All four fields are compared through BasicHelper.areEqual, and only another
                // BPMCommentImpl can match.
                isEqual = BasicHelper.areEqual(_title, commentImpl._title) &&
                    BasicHelper.areEqual(_content, commentImpl._content) &&
                    BasicHelper.areEqual(_creationDate, commentImpl._creationDate) &&
                    BasicHelper.areEqual(_author, commentImpl._author);
            }
            else {
                isEqual = false;
            }
            return isEqual;
        }

        @Override
        public final int hashCode() 
        {
            // Only the title is hashed, so equal comments always share a hash, and a null title
            // gives 0; changing the title through setTitle changes the hash of a comment already
            // stored in a hash-based collection.
            return _title == null ? 0 : _title.hashCode();
        }

        @Override
        public final String toString() 
        {
            // The text starts with Object's default toString, the class name and identity hash,
            // and then lists the fields.
            return super.toString() + "(title=" + _title + 
                                              ", creationDate=" + _creationDate + 
                                              ", author=" + _author +
                                              ", content=" + _content +
                                              ")";
        }
    }
}
