/*
 * Applies one finished image result to a DrawableTarget. dispatch checks whether the result is a
 * success or an error and hands that result's drawable to the target. The nested factory builds
 * one delegate per target and result pair.
 */
package app.image.target;

import coil.request.ErrorResult;
import coil.request.ImageResult;
import coil.request.SuccessResult;

public final class RequestDelegate implements Delegate
{

    public final DrawableTarget target;
    public final ImageResult request;

    public RequestDelegate(DrawableTarget target, ImageResult request)
    {
		this.target = target;
		this.request = request;
    }

    @Override
    public void dispatch()
    {
		// A result that is neither a SuccessResult nor an ErrorResult leaves the target untouched.
		if (request instanceof SuccessResult)
		{
	    	target.onDrawableAdded(((SuccessResult) request).getDrawable());
		}
		else if (request instanceof ErrorResult)
		{
	    	target.onDrawableChanged(request.getDrawable());
		}
    }
	
	/**
	 * Creates {@link RequestDelegate}s.
	 */
	public final static class RequestDelegateFactory implements Factory
	{

		@Override
		public Delegate create(DrawableTarget target, ImageResult request)
		{
			return new RequestDelegate(target, request);
		}

		@Override
		public boolean equals(Object other)
		{
			// Every factory instance compares equal and shares one hash code, since the factory
			// holds no state.
			return (other instanceof RequestDelegateFactory);
		}

		@Override
		public int hashCode()
		{
			return RequestDelegateFactory.class.hashCode();
		}
	}
}
